/*
 * Supplies fixed screen and movement figures through ScreenMetrics. Each getter returns a literal
 * or one of the static constants and the class holds no instance state, so every instance and
 * every call gives the same value. The four slot arrays are read index by index together: entry i
 * of each belongs to the same slot.
 */
package uk.co.ixtaza.mtm2.levels;

import uk.co.ixtaza.mtm2.FixedPoint;
import uk.co.ixtaza.mtm2.constants.ScreenMetrics;

public class LevelSettings implements ScreenMetrics {
	
	/**
	 * Computed once when the class loads; getTickLength returns this same value every time.
	 */
	public static final long TICK_LENGTH = FixedPoint.intToFixed(1);
	
	/**
	 * Parallel arrays of 29 entries each, in blocks of 10, 10, 8 and one; getLetterSlotCount
	 * returns 29 and getCursorBlinkTicks 10. Lefts repeat: 87 appears twice.
	 */
	public static final int[] SLOT_LEFTS = new int[] {7, 36, 65, 94, 123, 152, 181, 210, 239, 268, 14, 43, 72, 101, 131, 160, 189, 218, 247, 276, 28, 58, 87, 116, 145, 174, 203, 232, 87};
	/**
	 * Tops step by 29 across the first three blocks (3, 32, 61), and the single last entry is 91.
	 * In those three blocks each bottom is 27 below its top, e.g. slot 10 spans 32 to 59.
	 */
	public static final int[] SLOT_TOPS = new int[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 61, 61, 61, 61, 61, 61, 61, 61, 91};
	/**
	 * Right minus left is mostly 26 or 27, e.g. slot 0 spans 7 to 34; the last entry, 87 to 230,
	 * spans 143.
	 */
	public static final int[] SLOT_RIGHTS = new int[] {34, 63, 92, 121, 150, 179, 208, 237, 266, 295, 41, 70, 99, 128, 157, 187, 215, 245, 274, 303, 55, 85, 114,143, 172, 201, 230, 282, 230};
	public static final int[] SLOT_BOTTOMS = new int[] {30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 88, 88, 88, 88, 88, 88, 88, 88, 117};

	
	/**
	 * The byte-returning getters here return literals from 2 to 8, all well inside the byte range
	 * of -128 to 127.
	 */
	@Override
	public byte getStepSize() {
		return 5;
	}

	@Override
	public byte getSlowSpeed() {
		return 2;
	}

	@Override
	public byte getFastSpeed() {
		return 2;
	}

	@Override
	public short getMargin() {
		return 7;
	}

	@Override
	public short getReach() {
		return 40;
	}

	@Override
	public short getSight() {
		return 120;
	}

	@Override
	public short getAttackRange() {
		return 65;
	}

	@Override
	public byte getJumpVelocity() {
		return 8;
	}

	@Override
	public byte getPlayerWalkSpeed() {
		return 6;
	}

	/**
	 * 133 exceeds the byte maximum of 127, so a short return type is needed; getFarSight's 147 is
	 * the same.
	 */
	@Override
	public short getMaxWidth() {
		return 133;
	}

	@Override
	public int getLetterSlotCount() {
		return 29;
	}

	@Override
	public int getCursorBlinkTicks() {
		return 10;
	}

	@Override
	public int getSpringDivisorReduction() {
		return 7;
	}

	@Override
	public int getSpringDivisor() {
		return 25;
	}

	/**
	 * Returns the shared static array itself, not a copy, so a write by any caller changes what
	 * every later reader sees; the other three slot getters behave the same way.
	 */
	@Override
	public int[] getSlotLefts() {
		return SLOT_LEFTS;
	}

	@Override
	public int[] getSlotTops() {
		return SLOT_TOPS;
	}

	@Override
	public int[] getSlotRights() {
		return SLOT_RIGHTS;
	}

	@Override
	public int[] getSlotBottoms() {
		return SLOT_BOTTOMS;
	}

	@Override
	public int getTileSize() {
		return 24;
	}

	@Override
	public int getScreenPadding() {
		return 8;
	}

	@Override
	public int getScreenMargin() {
		return 6;
	}

	@Override
	public int getCatapultHalfWidth() {
		return 24;
	}

	@Override
	public int getHintTextY() {
		return 24;
	}

	@Override
	public int getMenuHeight() {
		return 6;
	}

	@Override
	public long getTickLength() {
		return TICK_LENGTH;
	}

	@Override
	public int getMaxSpeed() {
		return 5;
	}

	@Override
	public int getPlayerStepSize() {
		return 4;
	}

	@Override
	public int getMinSpeed() {
		return 10;
	}

	@Override
	public int getRunLimit() {
		return 108;
	}

	@Override
	public int getBoostLimit() {
		return 214;
	}

	@Override
	public int getLimitBase() {
		return 160;
	}

	@Override
	public int getLimitBoosted() {
		return 226;
	}

	@Override
	public int getWaterfallDrop() {
		return 2;
	}

	@Override
	public int getChainEndOffset() {
		return 3;
	}

	@Override
	public int getPadding() {
		return 9;
	}

	@Override
	public int getTriggerHalfWidth() {
		return 12;
	}

	@Override
	public int getCollisionHalfWidth() {
		return 8;
	}

	@Override
	public int getChainOffset() {
		return 5;		
	}

	@Override
	public int getPaddingX() {
		return 12;
	}

	@Override
	public int getTopInset() {
		return 40;
	}

	@Override
	public int getPaddingY() {
		return 7;
	}

	@Override
	public byte getWalkSpeed() {
		return 3;
	}

	@Override
	public short getNearSight() {
		return 93;
	}

	@Override
	public short getFarSight() {
		return 147;
	}

}
