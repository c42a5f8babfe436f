/*
 * Holds one keyboard key as immutable values: the character and key code it produces, and the
 * rectangle it covers.
 */
package uk.co.ixtaza.mtm2;

/**
 * One key of the on-screen keyboard: what it types, its key code and its rectangle relative to
 * the keyboard's top left.
 */
public class LetterSlot {

	public final char character;
	public final int keyCode;
	public final int left, top, right, bottom;

	public LetterSlot(char character, int keyCode, int left, int top, int right, int bottom) {
		this.character = character;
		this.keyCode = keyCode;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
