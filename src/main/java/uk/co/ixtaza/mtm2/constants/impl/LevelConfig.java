/*
 * Supplies a fixed set of ScreenMetrics values, where every getter returns either a literal or one
 * of the static fields, so all instances answer alike. The four static int arrays hold the edges
 * of 29 keys in parallel, one element per key at each index.
 */
package uk.co.ixtaza.mtm2.constants.impl;

import uk.co.ixtaza.mtm2.FixedPoint;
import uk.co.ixtaza.mtm2.constants.ScreenMetrics;

public class LevelConfig implements ScreenMetrics
{
	/**
	 * Computed once, when the class loads, by passing 1 to FixedPoint.intToFixed; getTickLength
	 * returns this stored long rather than converting again.
	 */
	public static final long tickLength = FixedPoint.intToFixed(1);

	/**
	 * The four key arrays share one length, 29, and one grouping into rows of 10, 10, 8 and 1
	 * keys. Within each row, tops and bottoms are equal: 6 and 45 in the first row, 136 and 175
	 * in the last.
	 */
	public static final int[] slotLefts = {10, 53, 97, 140, 184, 227, 270, 314, 357, 400, 21, 64, 108, 151, 195, 238, 281, 325, 368, 412, 43, 86, 130, 173, 216, 260, 303, 348, 130};

	/**
	 * Every key is 39 tall: 45 minus 6, 88 minus 49, 132 minus 93 and 175 minus 136. The gaps
	 * between rows are 4, 5 and 4 (49 minus 45, 93 minus 88, 136 minus 132).
	 */
	public static final int[] slotTops = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 49, 49, 49, 49, 49, 49, 49, 49, 49, 49, 93, 93, 93, 93, 93, 93, 93, 93, 136};

	/**
	 * Right minus left gives 42 for every key in the two ten-key rows. The eight-key row gives 41,
	 * except index 24 at 42 and index 27 at 74 (348 to 422). The single key at index 28 spans 130
	 * to 344, a width of 214.
	 */
	public static final int[] slotRights = {52, 95, 139, 182, 226, 269, 312, 356, 399, 442, 63, 106, 150, 193, 237, 280, 323, 367, 410, 454, 84, 127, 171, 214, 258, 301, 344, 422, 344};

	public static final int[] slotBottoms = {45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 132, 132, 132, 132, 132, 132, 132, 132, 175};

	@Override
	public byte getStepSize()
	{
		return 5;
	}

	@Override
	public byte getSlowSpeed()
	{
		return 2;
	}

	@Override
	public byte getFastSpeed()
	{
		return 2;
	}

	@Override
	public short getMargin()
	{
		return 7;
	}

	@Override
	public short getReach()
	{
		return 40;
	}

	@Override
	public short getSight()
	{
		return 120;
	}

	@Override
	public short getAttackRange()
	{
		return 65;
	}

	@Override
	public byte getJumpVelocity()
	{
		return 8;
	}

	@Override
	public byte getPlayerWalkSpeed()
	{
		return 6;
	}

	/**
	 * The short return type is needed here because 133 exceeds a byte's maximum of 127, as does
	 * 147 in getFarSight. The byte getters all return values between 2 and 8.
	 */
	@Override
	public short getMaxWidth()
	{
		return 133;
	}

	/**
	 * The value 29 is the length of each key array.
	 */
	@Override
	public int getLetterSlotCount()
	{
		return 29;
	}

	@Override
	public int getCursorBlinkTicks()
	{
		return 10;
	}

	@Override
	public int getSpringDivisorReduction()
	{
		return 5;
	}

	@Override
	public int getSpringDivisor()
	{
		return 25;
	}

	/**
	 * The four slot getters return the static arrays themselves, so every instance and caller
	 * shares the same elements, and a change to any element is seen by all.
	 */
	@Override
	public int[] getSlotLefts()
	{
		return slotLefts;
	}

	@Override
	public int[] getSlotTops()
	{
		return slotTops;
	}

	@Override
	public int[] getSlotRights()
	{
		return slotRights;
	}

	@Override
	public int[] getSlotBottoms()
	{
		return slotBottoms;
	}

	@Override
	public int getTileSize()
	{
		return 24;
	}

	@Override
	public int getScreenPadding()
	{
		return 8;
	}

	@Override
	public int getScreenMargin()
	{
		return 10;
	}

	@Override
	public int getCatapultHalfWidth()
	{
		return 24;
	}

	@Override
	public int getHintTextY()
	{
		return 24;
	}

	@Override
	public int getMenuHeight()
	{
		return 6;
	}

	@Override
	public long getTickLength()
	{
		return tickLength;
	}

	@Override
	public int getMaxSpeed()
	{
		return 5;
	}

	@Override
	public int getPlayerStepSize()
	{
		return 4;
	}

	@Override
	public int getMinSpeed()
	{
		return 10;
	}

	@Override
	public int getRunLimit()
	{
		return 108;
	}

	@Override
	public int getBoostLimit()
	{
		return 214;
	}

	@Override
	public int getLimitBase()
	{
		return 160;
	}

	@Override
	public int getLimitBoosted()
	{
		return 226;
	}

	@Override
	public int getWaterfallDrop()
	{
		return 2;
	}

	@Override
	public int getChainEndOffset()
	{
		return 3;
	}

	@Override
	public int getPadding()
	{
		return 9;
	}

	@Override
	public int getTriggerHalfWidth()
	{
		return 12;
	}

	@Override
	public int getCollisionHalfWidth()
	{
		return 8;
	}

	@Override
	public int getChainOffset()
	{
		return 5;
	}

	@Override
	public int getPaddingX()
	{
		return 12;
	}

	@Override
	public int getTopInset()
	{
		return 40;
	}

	@Override
	public int getPaddingY()
	{
		return 7;
	}

	@Override
	public byte getWalkSpeed()
	{
		return 3;
	}

	@Override
	public short getNearSight()
	{
		return 93;
	}

	/**
	 * The near sight of 93 and the far sight of 147 lie 27 below and 27 above getSight's 120.
	 */
	@Override
	public short getFarSight()
	{
		return 147;
	}
}
