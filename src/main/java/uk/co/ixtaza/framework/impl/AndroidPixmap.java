/*
 * Holds a decoded Bitmap for AndroidGraphics to draw; release recycles that bitmap.
 */
package uk.co.ixtaza.framework.impl;

import android.graphics.Bitmap;

import uk.co.ixtaza.framework.Pixmap;

public class AndroidPixmap implements Pixmap {

	/**
	 * Package-private so that AndroidGraphics's draw calls can reach it.
	 */
	final Bitmap bitmap;

	public AndroidPixmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void release() {
		bitmap.recycle();
	}
}
