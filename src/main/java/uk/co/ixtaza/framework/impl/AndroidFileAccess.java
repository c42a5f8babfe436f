/*
 * Maps FileAccess onto a Context. Reads of game data come from the APK assets, while input and
 * output use the app's private files folder, so saved files live apart from shipped data.
 */
package uk.co.ixtaza.framework.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;

import uk.co.ixtaza.framework.FileAccess;

/**
 * Game data comes from the assets; written files live in the app's private files folder.
 */
public class AndroidFileAccess implements FileAccess {

	private final Context context;

	public AndroidFileAccess(Context context) {
		this.context = context;
	}

	@Override
	public InputStream readAsset(String fileName) throws IOException {
		return context.getAssets().open(fileName);
	}

	@Override
	public InputStream openInput(String fileName) throws IOException {
		return context.openFileInput(fileName);
	}

	@Override
	public OutputStream openOutput(String fileName) throws IOException {
		// MODE_PRIVATE replaces any existing file rather than appending to it.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}
}
