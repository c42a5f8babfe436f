/*
 * Key and touch event queues that the screens drain each frame, plus the switch for the gesture
 * events.
 */
package uk.co.ixtaza.framework;

import java.util.List;

/**
 * Each call returns the events that came in since the last call.
 */
public interface Input {

	public List<AndroidKeyEvent> getKeyEvents();

	public List<AndroidTouchEvent> getTouchEvents();

	/** Turns the gesture events (6 scroll, 7 press, 8 tap) on or off. */
	public void setEnabled(boolean enabled);

	public boolean isEnabled();
}
