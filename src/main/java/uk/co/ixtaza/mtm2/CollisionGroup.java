/*
 * Keeps a fixed pool of touch areas and routes touch events to them. The constructor fills the
 * pool with unused shapes, marked by type -1. addFull claims the first unused slot and can build a
 * polygon from its box. dispatchTouch tests every enabled shape against the point, updates its
 * pressed and heldBy state and notifies the listener. resetAll returns every slot to unused.
 */
package uk.co.ixtaza.mtm2;

public class CollisionGroup {
	public CollisionShape[] shapes;
	/**
	 * Set to true by dispatchTouch on any hit and never cleared in this class.
	 */
	public boolean hitThisFrame = false;
	/**
	 * Overwritten with the id of each successful addFull call and passed to every listener
	 * callback as the group.
	 */
	public byte groupId = -1;
	private CollisionListener listener = null;

	public CollisionGroup(int nCount) {
		// A negative count leaves shapes null, so each method returns early and addFull returns
		// -1.
		if (nCount >= 0) {
			shapes = new CollisionShape[nCount];
			for (int i = 0; i < shapes.length; i++) {
				shapes[i] = new CollisionShape();
			}
		}
	}

	public int add(byte id, byte type, int left, int top, int right, int bottom,
			boolean fActive) {
		return addFull(id, type, left, top, right, bottom, fActive, false, null);
	}

	public int addFull(byte id, byte type, int left, int top, int right, int bottom,
			boolean fActive, boolean fFilled, TileAnimator parent) {
		if (shapes == null)
			return -1;
		for (int i = 0; i < shapes.length; i++) {
			// Type -1 marks a free slot; for example, in a pool of three with slots 0 and 1 used,
			// the call fills and returns 2, and a full pool returns -1.
			if (shapes[i].type == -1) {
				groupId = id;
				shapes[i].type = type;
				// The short casts truncate coordinates outside -32768 to 32767.
				shapes[i].left = (short) left;
				shapes[i].top = (short) top;
				shapes[i].right = (short) right;
				shapes[i].bottom = (short) bottom;
				shapes[i].enabled = fActive;
				shapes[i].heldBy = -1;
				// Types 0 to 6 get a five-point shape reaching beyond the box, and other types get
				// a diamond through the box's edge midpoints.
				if (fFilled) {
					if (shapes[i].isActiveType()) {
						shapes[i].setPolygonShape();
					} else {
						shapes[i].setRectShape();
					}
				}
				if (parent != null)
					shapes[i].setOwner(parent);
				return i;
			}
		}
		return -1;
	}

	public void resetAll() {
		if (shapes == null)
			return;
		for (int i = 0; i < shapes.length; i++) {
			if (shapes[i] != null)
				shapes[i].reset();
		}
	}

	public void dispatchTouch(byte action, int touchId, int x, int y) {
		if (shapes == null)
			return;
		for (int i = 0; i < shapes.length; i++) {
			if (shapes[i].type == -1 || !shapes[i].enabled) {
				continue;
			}
			byte id = shapes[i].type;
			boolean fHit = false;
			// A shape with a polygon counts as hit only when the point lies inside both its box
			// and its polygon.
			if (shapes[i].hasPolygon) {
				fHit = contains(shapes[i], x, y);
				if (fHit)
					fHit = shapes[i].containsPoint(x, y);
			} else {
				fHit = contains(shapes[i], x, y);
			}
			if (fHit) {
				hitThisFrame = true;
				// Any action value other than 0, 1 or 2 only sets hitThisFrame.
				switch (action) {
					case 0: // press
						shapes[i].pressed = true;
						shapes[i].heldBy = touchId;
						if (listener != null)
							listener.onEnter(groupId, id);
						break;
					case 1: // release
						shapes[i].pressed = false;
						shapes[i].heldBy = -1;
						if (listener != null)
							listener.onLeave(groupId, id);
						break;
					case 2: // drag
						shapes[i].pressed = true;
						shapes[i].heldBy = touchId;
						if (listener != null)
							listener.onEnter(groupId, id);
						break;
				}
			} else {
				// A drag by the touch that holds a shape, once it moves off that shape, clears its
				// pressed state and reports onStay.
				if (shapes[i].pressed && action == 2
						&& shapes[i].heldBy == touchId) {
					shapes[i].pressed = false;
					shapes[i].heldBy = -1;
					if (listener != null)
						listener.onStay(groupId, id);
				}
			}
		}
	}

	public void setEnabled(int nIndex, boolean fEnabled) {
		// Indexes out of range and unused slots are ignored.
		if (shapes == null || nIndex <= -1 || nIndex >= shapes.length
				|| shapes[nIndex].type == -1)
			return;
		shapes[nIndex].enabled = fEnabled;
	}

	public boolean isEnabled(int nIndex) {
		if (shapes == null || nIndex <= -1 || nIndex >= shapes.length
				|| shapes[nIndex].type == -1)
			return false;
		return shapes[nIndex].enabled;
	}

	public void setListener(CollisionListener l) {
		listener = l;
	}

	/**
	 * Edges are inclusive: a box spanning x 10 to 20 contains x = 20.
	 */
	public boolean contains(CollisionShape shape, int x, int y) {
		if (shape.left <= x && x <= shape.right && shape.top <= y && y <= shape.bottom)
			return true;
		return false;
	}
}
