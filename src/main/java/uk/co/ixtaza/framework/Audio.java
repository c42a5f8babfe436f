/*
 * Makes sound effects and looping music from files named by the caller.
 */
package uk.co.ixtaza.framework;

import java.io.IOException;

public interface Audio {

	public Sound newSound(String fileName) throws IOException;

	public Music newMusic(String fileName) throws IOException;
}
