package uk.co.ixtaza.mtm2.slots;

import uk.co.ixtaza.mtm2.FixedPoint;

/**
 * Each constant's type matches its getter's return type. A byte only reaches 127, so constF,
 * constJ, constY and constZ (180, 200, 140, 220) must stay short.
 */
public class FrameTable implements uk.co.ixtaza.mtm2.constants.ScreenMetrics{
	private static final byte constA = 8;
	private static final byte constB = 3;
	private static final byte constC = 4;
	private static final short constD = 10;
	private static final short constE = 60;
	private static final short constF = 180;
	private static final short constG = 100;
	private static final byte constH = 12;
	private static final byte constI = 10;
	private static final short constJ = 200;
	/**
	 * This is 29, the same as the length of each of the four frame arrays.
	 */
	private static final int constK = 29;
    private static final int constL = 10;
    private static final int constM = 7;
    private static final int constN = 25;
    private static final byte constX = 5;
    private static final short constY = 140;
    private static final short constZ = 220;

	private static final int constLa = 36;
	private static final int constLb = 14;
	private static final int constLc = 15;
	private static final int constLd = 36;
	private static final int constLe = 36;
	private static final int constLf = 50;

	private static final int constLh = 8;
	private static final int constLi = 6;
	private static final int constLj = 16;
	private static final int constLk = 162;
	private static final int constLl = 322;
	private static final int constLm = 242;
	private static final int constLn = 342;

	private static final int constLo = 3;
	private static final int constLp = 4;
	private static final int constLq = 14;
	private static final int constLr = 18;
	private static final int constLs = 12;
	private static final int constLt = 8;
	private static final int constLu = 12;
	private static final int constLv = 60;
	private static final int constLw = 10;
	/**
	 * The four frame arrays are parallel: index i in each describes the same frame, so all four
	 * must keep 29 entries in the same order. Example: entry 10 spans x from 31 to 104 (31 + 73)
	 * and y from 93 to 224 (93 + 131).
	 */
	public static final int[] frameXs = 
	{
			15, 80, 145, 211, 277, 342, 408, 473, 538, 604, 31, 96, 162, 227, 293, 
			358, 424, 489, 555, 621, 63, 129, 195, 260, 325, 391, 456, 523, 195
	};

	/**
	 * Widths come in groups: entries 0-9 are 8, 10-19 are 73, 20-27 are 139, and entry 28 is 204.
	 */
	public static final int[] frameWidths =
	{
		8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 73, 73, 73, 73, 73, 73, 73, 73, 73, 
		73, 139, 139, 139, 139, 139, 139, 139, 139, 204
	};

	public static final int[] frameYs =
	{
		77, 142, 207, 273, 339, 404, 470, 535, 600, 666, 93, 158, 224, 289, 355, 
		420, 486, 551, 617, 683, 125, 191, 257, 322, 387, 453, 518, 633, 518	
	};

	/**
	 * Heights follow the same grouping as widths: 66, then 131, then 197, then 262 for entry 28.
	 */
	public static final int[] frameHeights =
	{
		66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 131, 131, 131, 131, 131, 
		131, 131, 131, 131, 131, 197, 197, 197, 197, 197, 197, 197, 197, 262,	
	};
	
	// 6 / 4 as a fixed-point value
	public static final long packedKey = FixedPoint.divide(FixedPoint.intToFixed(6), FixedPoint.intToFixed(4));
	
	@Override public byte getStepSize() { return constA; }
	@Override public byte getSlowSpeed() { return constB; }
	@Override public byte getFastSpeed() { return constC; }
	@Override public short getMargin() { return constD; }
	@Override public short getReach() { return constE; }
	@Override public short getSight() { return constF; }
	@Override public short getAttackRange() { return constG; }
	@Override public byte getJumpVelocity() { return constH; }
	@Override public byte getPlayerWalkSpeed() { return constI; }
	@Override public short getMaxWidth() { return constJ; }
	@Override public int getLetterSlotCount() { return constK; }

	@Override public int getTileSize() { return constLa; }
	@Override public int getScreenPadding() {return constLb;  }
	@Override public int getScreenMargin() { return constLc; }
	@Override public int getCatapultHalfWidth() { return constLd;  }
	@Override public int getHintTextY() {return constLe;  }
	@Override public int getMenuHeight() {return constLf;  }

	/**
	 * This returns the shared array itself. final fixes only the reference, so a caller writing
	 * into the array changes it for every user.
	 */
	@Override public int[] getSlotLefts() { return frameXs; }
	@Override public int[] getSlotTops() { return frameWidths; }
	@Override public int[] getSlotRights() { return frameYs; }
	@Override public int[] getSlotBottoms() { return frameHeights; }
	
	/**
	 * packedKey is computed once, when the class is initialised. Its raw long depends on
	 * FixedPoint's scaling, so compare it only with values built through FixedPoint.
	 */
	@Override public long getTickLength() { return packedKey; }
	
	@Override public int getMaxSpeed() { return constLh; }
	@Override public int getPlayerStepSize() { return constLi; }
	@Override public int getMinSpeed() { return constLj; }
	@Override public int getRunLimit() { return constLk; }
	@Override public int getBoostLimit() { return constLl; }
	@Override public int getLimitBase() { return constLm; }
	@Override public int getLimitBoosted() { return constLn; }
    @Override public int getWaterfallDrop() { return constLo; }
    @Override public int getChainEndOffset() { return constLp; }
    @Override public int getPadding() { return constLq; }
    @Override public int getTriggerHalfWidth() { return constLr; }
    @Override public int getCollisionHalfWidth() { return constLs; }
    @Override public int getChainOffset() { return constLt; }
    @Override public int getPaddingX() { return constLu; }
    @Override public int getTopInset() { return constLv; }
    @Override public int getPaddingY() { return constLw; }
    @Override public int getCursorBlinkTicks() { return constL; }
    @Override public int getSpringDivisorReduction() { return constM; }
    @Override public int getSpringDivisor() { return constN; }
    /**
     * These three getters read constX, constY and constZ. No constLx, constLy or constLz fields
     * exist.
     */
    @Override public byte getWalkSpeed() { return constX; }
    @Override public short getNearSight() { return constY; }
    @Override public short getFarSight() { return constZ; }
}
