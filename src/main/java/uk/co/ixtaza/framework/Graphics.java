/*
 * The drawing surface that the screens paint each frame: pictures loaded from files, and
 * rectangles, all in frame buffer pixels.
 */
package uk.co.ixtaza.framework;

/**
 * The frame buffer the screens draw on. Colours are ARGB, alpha blended.
 */
public interface Graphics {

	/** Returns null when the file cannot be read. */
	public Pixmap newPixmap(String fileName, PixmapFormat format);

	public int getWidth();

	public int getHeight();

	/**
	 * Fills the area, whereas drawRect only outlines the same area.
	 */
	public void fillRect(int x, int y, int width, int height, int color);

	public void drawRect(int x, int y, int width, int height, int color);

	public void drawImage(Pixmap pixmap, int x, int y);

	/** Draws the srcWidth x srcHeight region at (srcX, srcY) of pixmap at (x, y). */
	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);
}
