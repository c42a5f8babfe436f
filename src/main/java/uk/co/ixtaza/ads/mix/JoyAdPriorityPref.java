/*
 * Reads stored ad overrides through the context that JoyAdProperty keeps.
 */
package uk.co.ixtaza.ads.mix;

import android.content.Context;

/**
 * Overrides of the ad settings, stored in the shared preferences "joyad" of the context that
 * JoyAdProperty was given.
 */
public class JoyAdPriorityPref {

	/** Returns null when nothing is stored for the key. */
	public static String getBannerType(String key) {
		// Before setReadContext runs there is no context, so every key gives null.
		if (JoyAdProperty.context == null)
			return null;
		return JoyAdProperty.context.getSharedPreferences("joyad", Context.MODE_PRIVATE).getString(key, null);
	}
}
