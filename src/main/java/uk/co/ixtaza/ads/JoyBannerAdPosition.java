/*
 * Nine banner placements forming a three by three grid, listed row by row from the top.
 */
package uk.co.ixtaza.ads;

/**
 * Where the banner sits on the screen: the four corners, the middle of each edge, or the centre.
 */
public enum JoyBannerAdPosition {
	POS_UP_LEFT, POS_MID_TOP, POS_UP_RIGHT,
	POS_LEFT_MID, POS_MID, POS_RIGHT_MID,
	POS_DOWN_LEFT, POS_MID_DOWN, POS_DOWN_RIGHT
}
