/*
 * File access split between read-only data shipped with the game and files that the game writes
 * and reads back itself.
 */
package uk.co.ixtaza.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileAccess {

	/** Opens read-only game data shipped with the game. */
	public InputStream readAsset(String fileName) throws IOException;

	/** Opens a file the game has written, such as the save file. */
	public InputStream openInput(String fileName) throws IOException;

	/**
	 * Opens a file for writing; it is the counterpart of openInput.
	 */
	public OutputStream openOutput(String fileName) throws IOException;
}
