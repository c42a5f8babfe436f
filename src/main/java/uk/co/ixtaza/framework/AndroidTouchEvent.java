/*
 * A plain record of one touch or gesture event, queued by the input for the screens.
 */
package uk.co.ixtaza.framework;

public class AndroidTouchEvent {

	public static final int TOUCH_DOWN = 0;
	public static final int TOUCH_UP = 1;
	public static final int TOUCH_DRAGGED = 2;
	/** Gesture events, sent only while the input is enabled. */
	public static final int SCROLL = 6;
	public static final int PRESS = 7;
	public static final int TAP = 8;

	public int type;

	/**
	 * In frame buffer pixels, not view pixels.
	 */
	public int x, y;

	/**
	 * The pointer id, which stays the same for one finger through its whole touch.
	 */
	public int pointer;

	/** For SCROLL: how far the finger moved left since the last event, in pixels. */
	public int delta;
}
