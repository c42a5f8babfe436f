/*
 * Turns the view's key and touch callbacks into queued event objects. The UI thread appends to the
 * queues under this object's lock, and the frame loop takes each queue whole by swapping in a
 * fresh list. Gesture state (start x, last x, whether it scrolled) follows the first pointer of
 * each touch, and keyFocus records whether a key or a touch came last.
 */
package uk.co.ixtaza.framework.impl;

import java.util.ArrayList;
import java.util.List;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import uk.co.ixtaza.framework.AndroidKeyEvent;
import uk.co.ixtaza.framework.AndroidTouchEvent;
import uk.co.ixtaza.framework.Input;

/**
 * Collects the view's key and touch events on the UI thread until the frame loop takes them.
 * Touch coordinates are scaled to the frame buffer. Every touch gives a press (0), drags (2) and
 * a release (1); while enabled it also gives the gestures: press (7), scroll (6) with the
 * distance moved, and a tap (8) on a release that did not scroll.
 */
public class AndroidInput implements Input, View.OnKeyListener, View.OnTouchListener {

	private final int frameWidth, frameHeight;
	/**
	 * The platform's scaled touch slop: how far a touch must move sideways before it counts as a
	 * scroll.
	 */
	private final int touchSlop;
	private List<AndroidKeyEvent> keyEvents = new ArrayList<AndroidKeyEvent>();
	private List<AndroidTouchEvent> touchEvents = new ArrayList<AndroidTouchEvent>();
	private boolean enabled;
	private volatile boolean keyFocus;
	/**
	 * The start x and latest x of the first pointer, in frame pixels.
	 */
	private int downX, lastX;
	/**
	 * Once set, it stays set until the next first-finger press.
	 */
	private boolean scrolled;

	public AndroidInput(View view, int frameWidth, int frameHeight) {
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		view.setOnKeyListener(this);
		view.setOnTouchListener(this);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Volume keys return false so the system still changes the volume, and ACTION_MULTIPLE
		// repeats are dropped.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE || keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			return false;
		AndroidKeyEvent keyEvent = new AndroidKeyEvent();
		keyEvent.type = event.getAction() == KeyEvent.ACTION_DOWN ? AndroidKeyEvent.KEY_DOWN : AndroidKeyEvent.KEY_UP;
		keyEvent.keyCode = keyCode;
		keyEvent.fromController = (event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
		synchronized (this) {
			keyEvents.add(keyEvent);
		}
		// The latest input was a key, so hasKeyFocus stays true until a touch clears it.
		keyFocus = true;
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		keyFocus = false;
		int index = event.getActionIndex();
		// Scaled from view pixels to frame pixels, with the view width floored at 1 so that a view
		// not yet laid out cannot divide by zero. A touch at 270 in a 540-wide view over a
		// 1080-wide frame gives 540.
		int x = (int) (event.getX(index) * frameWidth / Math.max(v.getWidth(), 1));
		int y = (int) (event.getY(index) * frameHeight / Math.max(v.getHeight(), 1));
		int pointer = event.getPointerId(index);
		synchronized (this) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				scrolled = false;
				// PRESS is queued before the TOUCH_DOWN that the fall-through adds.
				add(AndroidTouchEvent.PRESS, pointer, x, y, 0);
				// fall through
			case MotionEvent.ACTION_POINTER_DOWN:
				add(AndroidTouchEvent.TOUCH_DOWN, pointer, x, y, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					add(AndroidTouchEvent.TOUCH_DRAGGED, event.getPointerId(i),
							(int) (event.getX(i) * frameWidth / Math.max(v.getWidth(), 1)),
							(int) (event.getY(i) * frameHeight / Math.max(v.getHeight(), 1)), 0);
				}
				// x is the position of the action index, and scrolling starts once x is more than
				// the slop from where the touch began: with a slop of 24, a start at 100 and a
				// move to 130 scrolls. delta is lastX minus x, so a move left from 300 to 280
				// gives 20.
				scrolled |= Math.abs(x - downX) > touchSlop;
				if (scrolled)
					add(AndroidTouchEvent.SCROLL, pointer, x, y, lastX - x);
				// Updated on every move, even before scrolling starts, so the first SCROLL's delta
				// covers only the last step.
				lastX = x;
				break;
			case MotionEvent.ACTION_UP:
				// A release with no scroll counts as a tap, and then falls through to the
				// TOUCH_UP.
				if (!scrolled)
					add(AndroidTouchEvent.TAP, pointer, x, y, 0);
				// fall through
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				add(AndroidTouchEvent.TOUCH_UP, pointer, x, y, 0);
				break;
			}
		}
		return true;
	}

	private void add(int type, int pointer, int x, int y, int delta) {
		// Gesture types are 6 and up, so they are dropped while disabled; the basic touch events
		// always go through.
		if (type >= AndroidTouchEvent.SCROLL && !enabled)
			return;
		AndroidTouchEvent touchEvent = new AndroidTouchEvent();
		touchEvent.type = type;
		touchEvent.pointer = pointer;
		touchEvent.x = x;
		touchEvent.y = y;
		touchEvent.delta = delta;
		touchEvents.add(touchEvent);
	}

	@Override
	public synchronized List<AndroidKeyEvent> getKeyEvents() {
		List<AndroidKeyEvent> events = keyEvents;
		// The caller keeps the old list, which is no longer written to; later events go into the
		// new one.
		keyEvents = new ArrayList<AndroidKeyEvent>();
		return events;
	}

	@Override
	public synchronized List<AndroidTouchEvent> getTouchEvents() {
		List<AndroidTouchEvent> events = touchEvents;
		touchEvents = new ArrayList<AndroidTouchEvent>();
		return events;
	}

	@Override
	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public synchronized boolean isEnabled() {
		return enabled;
	}

	/** True from a key event until the next touch. */
	public boolean hasKeyFocus() {
		return keyFocus;
	}
}
