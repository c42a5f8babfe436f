/*
 * A picture loaded for drawing, with its size and a way to free it.
 */
package uk.co.ixtaza.framework;

public interface Pixmap {

	public int getWidth();

	public int getHeight();

	public void release();
}
