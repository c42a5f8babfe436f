/*
 * Game-wide tables held as constants of an interface: four frame arrays sized here and filled by
 * Assets, plus the on-screen keyboard and string lists. characters and keyCodes run in parallel,
 * slot for slot, with 29 entries each, and stringIds is in ascending order. The array references
 * are final, but their contents can still be written.
 */
package uk.co.ixtaza.mtm2;

/**
 * Tables shared across the game. Assets fills the four frame tables for the current screen size:
 * the door labels and the animation sequences of the three enemy kinds (Walker, Enemy and
 * PlayerSprite), six each.
 */
public interface FrameData {

	/**
	 * Four labels, one per door; a door past the fourth uses SpriteKind.DEFAULT.
	 */
	public static final int[] labelFrames = new int[4];
	public static final int[] itemFrames = new int[6];
	public static final int[] lockFrames = new int[6];
	public static final int[] bannerFrames = new int[6];

	/**
	 * The on-screen keyboard, slot by slot: three rows of letters, then space. Slot 19 deletes and
	 * the wide slot 27 confirms.
	 */
	public static final char[] characters = {
		'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
		'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', '\b',
		'z', 'x', 'c', 'v', 'b', 'n', 'm', '\n',
		' ' };

	/** The android.view.KeyEvent code of each slot. */
	public static final int[] keyCodes = {
		45, 51, 33, 46, 48, 53, 49, 37, 43, 44,
		29, 47, 32, 34, 35, 36, 38, 39, 40, 67,
		54, 52, 31, 50, 30, 42, 41, 66,
		62 };

	/** The ids of Strings.dat that the game shows; Text keeps only these. */
	public static final int[] stringIds = {
		1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27,
		28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52,
		53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 64, 68, 77, 78, 79, 80, 81, 83, 86 };
}
