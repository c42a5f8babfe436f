/*
 * Fixed numeric ids grouped by use: player animation sequences, tile and HUD sprites, two extra
 * picture ids and a fallback door label. The sprite ids run in one unbroken sequence from 34 to
 * 107. The animation ids index anim.ani rather than pic.ndx, so they may equal tile numbers
 * without a clash.
 */
package uk.co.ixtaza.mtm2;

/**
 * Ids that the code and the data files share. The player's animation sequences in anim.ani follow
 * those of Assets.graphics; the tile, HUD, ladder and zipline sprites in pic.ndx follow those of
 * Assets.sprites.
 */
public class GameConstants {

	/**
	 * Nineteen sequence ids, from 42 to 60 in steps of one.
	 */
	public static class Anim {
		public static final int IDLE = 42;
		public static final int WALK_RIGHT = 43;
		public static final int WALK_LEFT = 44;
		public static final int RUN_RIGHT = 45;
		public static final int FALL = 46;
		public static final int DEATH = 47;
		public static final int LAND = 48;
		public static final int BOUNCE = 49;
		public static final int SPIN = 50;
		public static final int LADDER = 51;
		public static final int JUMP = 52;
		public static final int CROUCH = 53;
		public static final int SWING = 54;
		public static final int HANG = 55;
		public static final int SHIELD = 56;
		public static final int RUN_LEFT = 57;
		public static final int RUN_RIGHT_ALT = 58;
		public static final int FLY = 59;
		/**
		 * The last sequence; 60 is the top of the range.
		 */
		public static final int VICTORY = 60;
	}

	/**
	 * Tile sprites. A tile's sprite is also its kind: groups A, B and C can be stood on, and
	 * Level.getTileType folds the C and D groups into C_01, C_03, C_05 and D_01. SOLID to
	 * SOLID_MAX block whole; the FLOOR, CEIL and EMPTY sprites are background. HIT_SOLID and NO_HIT
	 * are what Level.classifyTile reports, and are drawn at the foot of a waterfall.
	 */
	public static class TileKinds {
		/**
		 * Each lettered group is a consecutive run: A is 34 to 51, 18 sprites.
		 */
		public static final int A_01 = 34;
		public static final int A_02 = 35;
		public static final int A_03 = 36;
		public static final int A_04 = 37;
		public static final int A_05 = 38;
		public static final int A_06 = 39;
		public static final int A_07 = 40;
		public static final int A_08 = 41;
		public static final int A_09 = 42;
		public static final int A_10 = 43;
		public static final int A_11 = 44;
		public static final int A_12 = 45;
		public static final int A_13 = 46;
		public static final int A_14 = 47;
		public static final int A_15 = 48;
		public static final int A_16 = 49;
		public static final int A_17 = 50;
		public static final int A_18 = 51;
		/**
		 * B_n is A_n plus 18, so B_05 is 56 while A_05 is 38.
		 */
		public static final int B_01 = 52;
		public static final int B_02 = 53;
		public static final int B_03 = 54;
		public static final int B_04 = 55;
		public static final int B_05 = 56;
		public static final int B_06 = 57;
		public static final int B_07 = 58;
		public static final int B_08 = 59;
		public static final int B_09 = 60;
		public static final int B_10 = 61;
		public static final int B_11 = 62;
		public static final int B_12 = 63;
		public static final int B_13 = 64;
		public static final int B_14 = 65;
		public static final int B_15 = 66;
		public static final int B_16 = 67;
		public static final int B_17 = 68;
		public static final int B_18 = 69;
		/**
		 * C runs from 70 to 87, 18 sprites like A and B.
		 */
		public static final int C_01 = 70;
		public static final int C_02 = 71;
		public static final int C_03 = 72;
		public static final int C_04 = 73;
		public static final int C_05 = 74;
		public static final int C_06 = 75;
		public static final int C_07 = 76;
		public static final int C_08 = 77;
		public static final int C_09 = 78;
		public static final int C_10 = 79;
		public static final int C_11 = 80;
		public static final int C_12 = 81;
		public static final int C_13 = 82;
		public static final int C_14 = 83;
		public static final int C_15 = 84;
		public static final int C_16 = 85;
		public static final int C_17 = 86;
		public static final int C_18 = 87;
		/**
		 * D is shorter: six sprites, from 88 to 93.
		 */
		public static final int D_01 = 88;
		public static final int D_02 = 89;
		public static final int D_03 = 90;
		public static final int D_04 = 91;
		public static final int D_05 = 92;
		public static final int D_06 = 93;
		/**
		 * The solid run is 94 and 95; the floor, ceiling and empty sprites follow at 96 to 100.
		 */
		public static final int SOLID = 94;
		public static final int SOLID_MAX = 95;
		public static final int FLOOR_MIN = 96;
		public static final int FLOOR_MAX = 97;
		public static final int CEIL_MIN = 98;
		public static final int CEIL_MAX = 99;
		/**
		 * The single empty sprite, 100, ends the background run that starts at FLOOR_MIN.
		 */
		public static final int EMPTY = 100;
		/**
		 * Level.classifyTile's report values, numbered straight after the tile sprites.
		 */
		public static final int HIT_SOLID = 101;
		public static final int NO_HIT = 102;
		/**
		 * The HUD sprites follow at 103 and 104, in the same pic.ndx numbering as the tiles.
		 */
		public static final int HUD_FRAME = 103;
		public static final int HUD_ICON = 104;
	}

	/** The zipline's anchor, post and handle are the chain's end, side and straight pieces. */
	public static class Images {
		/**
		 * These carry the pic.ndx numbering on to 105 and 106.
		 */
		public static final int LADDER_TOP = 105;
		public static final int ZIPLINE_ROPE = 106;
	}

	/**
	 * Holds 107, the next id after the pictures.
	 */
	public static class SpriteKind {
		/** The label of a door past the fourth. */
		public static final int DEFAULT = 107;
	}
}
