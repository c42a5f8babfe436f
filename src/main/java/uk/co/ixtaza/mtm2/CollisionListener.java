/*
 * Callbacks from CollisionGroup.dispatchTouch, passed the group id and shape type.
 */
package uk.co.ixtaza.mtm2;

interface CollisionListener {
	public void onEnter(byte group, byte id);

	public void onStay(byte group, byte id);

	public void onLeave(byte group, byte id);
}
