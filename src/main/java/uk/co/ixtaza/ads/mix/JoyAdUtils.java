/*
 * Loads a picture from the assets and rescales it by a half-step size level.
 */
package uk.co.ixtaza.ads.mix;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class JoyAdUtils {

	/**
	 * Reads a picture from the assets, sized by level: level 2 is the picture's own size, and
	 * each level up or down adds or takes half of it. Returns null when it cannot be read.
	 */
	public static Drawable GetPicFromFile(Context context, String fileName, int sizeLevel) {
		Bitmap bitmap;
		try (InputStream in = context.getAssets().open(fileName)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
		// Levels below 1 are raised to 1, so the smallest result is half size.
		int level = Math.max(1, sizeLevel);
		// Integer math: a 200x100 picture becomes 300x150 at level 3 and 100x50 at level 1, and
		// odd sizes round down, so 101 at level 1 gives 50.
		bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * level / 2, bitmap.getHeight() * level / 2, true);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
