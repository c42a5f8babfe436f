/*
 * Declares the size-dependent numbers as getters, so game code reads speeds, ranges, pixel sizes
 * and the tick length through one interface whatever the screen.
 */
package uk.co.ixtaza.mtm2.constants;

/**
 * The numbers that differ between screen sizes: speeds, ranges and sizes in pixels, the tick
 * length and the name-entry keyboard's key rectangles (left, top, right and bottom edges).
 */
public interface ScreenMetrics
{
	byte getStepSize();

	byte getSlowSpeed();

	byte getFastSpeed();

	short getMargin();

	short getReach();

	short getSight();

	short getAttackRange();

	byte getJumpVelocity();

	byte getPlayerWalkSpeed();

	short getMaxWidth();

	int getLetterSlotCount();

	int getCursorBlinkTicks();

	int getSpringDivisorReduction();

	int getSpringDivisor();

	/**
	 * Index i in each of the four slot arrays gives one edge of the same key, so the arrays are
	 * read together. They supply the left, top, right and bottom of a LetterSlot.
	 */
	int[] getSlotLefts();

	int[] getSlotTops();

	int[] getSlotRights();

	int[] getSlotBottoms();

	int getTileSize();

	int getScreenPadding();

	int getScreenMargin();

	int getCatapultHalfWidth();

	int getHintTextY();

	int getMenuHeight();

	long getTickLength();

	int getMaxSpeed();

	int getPlayerStepSize();

	int getMinSpeed();

	int getRunLimit();

	int getBoostLimit();

	int getLimitBase();

	int getLimitBoosted();

	int getWaterfallDrop();

	int getChainEndOffset();

	int getPadding();

	int getTriggerHalfWidth();

	int getCollisionHalfWidth();

	int getChainOffset();

	int getPaddingX();

	int getTopInset();

	int getPaddingY();

	byte getWalkSpeed();

	short getNearSight();

	short getFarSight();
}
