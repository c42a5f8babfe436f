/*
 * A plain record of one key press or release, which the input queues for the screens to read.
 */
package uk.co.ixtaza.framework;

public class AndroidKeyEvent {

	public static final int KEY_DOWN = 0;
	public static final int KEY_UP = 1;

	/** KEY_DOWN or KEY_UP. */
	public int type;

	/** An android.view.KeyEvent key code. */
	public int keyCode;

	/** True when the key came from a game controller rather than the device. */
	public boolean fromController;
}
