package uk.co.ixtaza.mtm2.slots;

import uk.co.ixtaza.mtm2.FixedPoint;

/**
 * Each constant's type matches its getter's return type. A byte only reaches 127, so sight,
 * maxWidth, nearSight and farSight (180, 200, 140, 220) must stay short.
 */
public class FrameTable implements uk.co.ixtaza.mtm2.constants.ScreenMetrics{
	private static final byte stepSize = 8;
	private static final byte slowSpeed = 3;
	private static final byte fastSpeed = 4;
	private static final short margin = 10;
	private static final short reach = 60;
	private static final short sight = 180;
	private static final short attackRange = 100;
	private static final byte jumpVelocity = 12;
	private static final byte playerWalkSpeed = 10;
	private static final short maxWidth = 200;
	/**
	 * This is 29, the same as the length of each of the four key arrays.
	 */
	private static final int letterSlotCount = 29;
    private static final int cursorBlinkTicks = 10;
    private static final int springDivisorReduction = 7;
    private static final int springDivisor = 25;
    private static final byte walkSpeed = 5;
    private static final short nearSight = 140;
    private static final short farSight = 220;

	private static final int tileSize = 36;
	private static final int screenPadding = 14;
	private static final int screenMargin = 15;
	private static final int catapultHalfWidth = 36;
	private static final int hintTextY = 36;
	private static final int menuHeight = 50;

	private static final int maxSpeed = 8;
	private static final int playerStepSize = 6;
	private static final int minSpeed = 16;
	private static final int runLimit = 162;
	private static final int boostLimit = 322;
	private static final int limitBase = 242;
	private static final int limitBoosted = 342;

	private static final int waterfallDrop = 3;
	private static final int chainEndOffset = 4;
	private static final int padding = 14;
	private static final int triggerHalfWidth = 18;
	private static final int collisionHalfWidth = 12;
	private static final int chainOffset = 8;
	private static final int paddingX = 12;
	private static final int topInset = 60;
	private static final int paddingY = 10;
	/**
	 * The four key arrays are parallel: index i in each describes the same key of the name
	 * keyboard, so all four must keep 29 entries in the same order. Example: key 10 spans x from
	 * 31 to 93 and y from 73 to 131.
	 */
	public static final int[] slotLefts = 
	{
			15, 80, 145, 211, 277, 342, 408, 473, 538, 604, 31, 96, 162, 227, 293, 
			358, 424, 489, 555, 621, 63, 129, 195, 260, 325, 391, 456, 523, 195
	};

	/**
	 * Tops come in rows: entries 0-9 are 8, 10-19 are 73, 20-27 are 139, and entry 28 is 204.
	 */
	public static final int[] slotTops =
	{
		8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 73, 73, 73, 73, 73, 73, 73, 73, 73, 
		73, 139, 139, 139, 139, 139, 139, 139, 139, 204
	};

	public static final int[] slotRights =
	{
		77, 142, 207, 273, 339, 404, 470, 535, 600, 666, 93, 158, 224, 289, 355, 
		420, 486, 551, 617, 683, 125, 191, 257, 322, 387, 453, 518, 633, 518	
	};

	/**
	 * Bottoms follow the same rows: 66, then 131, then 197, then 262 for entry 28.
	 */
	public static final int[] slotBottoms =
	{
		66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 131, 131, 131, 131, 131, 
		131, 131, 131, 131, 131, 197, 197, 197, 197, 197, 197, 197, 197, 262,	
	};
	
	// 6 / 4 as a fixed-point value
	public static final long tickLength = FixedPoint.divide(FixedPoint.intToFixed(6), FixedPoint.intToFixed(4));
	
	@Override public byte getStepSize() { return stepSize; }
	@Override public byte getSlowSpeed() { return slowSpeed; }
	@Override public byte getFastSpeed() { return fastSpeed; }
	@Override public short getMargin() { return margin; }
	@Override public short getReach() { return reach; }
	@Override public short getSight() { return sight; }
	@Override public short getAttackRange() { return attackRange; }
	@Override public byte getJumpVelocity() { return jumpVelocity; }
	@Override public byte getPlayerWalkSpeed() { return playerWalkSpeed; }
	@Override public short getMaxWidth() { return maxWidth; }
	@Override public int getLetterSlotCount() { return letterSlotCount; }

	@Override public int getTileSize() { return tileSize; }
	@Override public int getScreenPadding() {return screenPadding;  }
	@Override public int getScreenMargin() { return screenMargin; }
	@Override public int getCatapultHalfWidth() { return catapultHalfWidth;  }
	@Override public int getHintTextY() {return hintTextY;  }
	@Override public int getMenuHeight() {return menuHeight;  }

	/**
	 * This returns the shared array itself. final fixes only the reference, so a caller writing
	 * into the array changes it for every user.
	 */
	@Override public int[] getSlotLefts() { return slotLefts; }
	@Override public int[] getSlotTops() { return slotTops; }
	@Override public int[] getSlotRights() { return slotRights; }
	@Override public int[] getSlotBottoms() { return slotBottoms; }
	
	/**
	 * tickLength is computed once, when the class is initialised. Its raw long depends on
	 * FixedPoint's scaling, so compare it only with values built through FixedPoint.
	 */
	@Override public long getTickLength() { return tickLength; }
	
	@Override public int getMaxSpeed() { return maxSpeed; }
	@Override public int getPlayerStepSize() { return playerStepSize; }
	@Override public int getMinSpeed() { return minSpeed; }
	@Override public int getRunLimit() { return runLimit; }
	@Override public int getBoostLimit() { return boostLimit; }
	@Override public int getLimitBase() { return limitBase; }
	@Override public int getLimitBoosted() { return limitBoosted; }
    @Override public int getWaterfallDrop() { return waterfallDrop; }
    @Override public int getChainEndOffset() { return chainEndOffset; }
    @Override public int getPadding() { return padding; }
    @Override public int getTriggerHalfWidth() { return triggerHalfWidth; }
    @Override public int getCollisionHalfWidth() { return collisionHalfWidth; }
    @Override public int getChainOffset() { return chainOffset; }
    @Override public int getPaddingX() { return paddingX; }
    @Override public int getTopInset() { return topInset; }
    @Override public int getPaddingY() { return paddingY; }
    @Override public int getCursorBlinkTicks() { return cursorBlinkTicks; }
    @Override public int getSpringDivisorReduction() { return springDivisorReduction; }
    @Override public int getSpringDivisor() { return springDivisor; }
    @Override public byte getWalkSpeed() { return walkSpeed; }
    @Override public short getNearSight() { return nearSight; }
    @Override public short getFarSight() { return farSight; }
}
