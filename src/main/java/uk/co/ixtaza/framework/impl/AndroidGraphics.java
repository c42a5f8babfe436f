/*
 * Implements Graphics with a Canvas over the frame buffer bitmap. Pictures are decoded from the
 * assets into AndroidPixmap, and the draw calls paint onto the frame buffer that RenderView later
 * shows. One Paint and two Rects are reused by every call, so two threads must not draw at once.
 */
package uk.co.ixtaza.framework.impl;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.co.ixtaza.framework.Graphics;
import uk.co.ixtaza.framework.Pixmap;
import uk.co.ixtaza.framework.PixmapFormat;

/**
 * Draws on the frame buffer bitmap.
 */
public class AndroidGraphics implements Graphics {

	private final AssetManager assets;
	private final Bitmap frameBuffer;
	private final Canvas canvas;
	private final Paint paint = new Paint();
	/**
	 * Reused rather than allocated for each draw call.
	 */
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public Pixmap newPixmap(String fileName, PixmapFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The format argument has only one value, and decoding always asks for ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try (InputStream in = assets.open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			// A file that exists but cannot be decoded as a picture also gives null.
			return bitmap == null ? null : new AndroidPixmap(bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public int getWidth() {
		return frameBuffer.getWidth();
	}

	@Override
	public int getHeight() {
		return frameBuffer.getHeight();
	}

	@Override
	public void fillRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// Width and height are added to x and y, so fillRect(10, 20, 30, 40, c) covers x from 10
		// to 40 and y from 20 to 60.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawImage(Pixmap pixmap, int x, int y) {
		// Drawn at its own size, with no Paint.
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		// The destination is the same size as the source, so nothing is scaled.
		dstRect.set(x, y, x + srcWidth, y + srcHeight);
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, null);
	}
}
