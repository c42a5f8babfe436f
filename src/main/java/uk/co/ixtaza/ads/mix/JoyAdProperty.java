/*
 * Loads the bundled ad settings when it is given a context, and answers key lookups from them.
 */
package uk.co.ixtaza.ads.mix;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import android.content.Context;

/**
 * The ad settings that ship with the app, read from the asset joyad.properties.
 */
public class JoyAdProperty {

	/**
	 * Package-private so that JoyAdPriorityPref can share it; null until setReadContext runs.
	 */
	static Context context;
	private static final Properties properties = new Properties();

	/** Keeps the application context and reads the settings. */
	public static void setReadContext(Context readContext) {
		context = readContext.getApplicationContext();
		// Clearing first makes a repeat call reload the file rather than merge into the old
		// settings.
		properties.clear();
		try (InputStream in = context.getAssets().open("joyad.properties")) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Returns null for a key the settings do not have. */
	public static String get(String key) {
		return properties.getProperty(key);
	}
}
