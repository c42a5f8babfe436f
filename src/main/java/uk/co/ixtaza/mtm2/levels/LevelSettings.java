package uk.co.ixtaza.mtm2.levels;

import uk.co.ixtaza.mtm2.FixedPoint;
import uk.co.ixtaza.mtm2.constants.FrameData;

/**
 * Every getter returns a literal or a static value, so results never change between calls.
 */
public class LevelSettings implements FrameData {
	
	/**
	 * Computed once when the class loads; getSeed returns this same value every time.
	 */
	public static final long SEED = FixedPoint.intToFixed(1);
	
	/**
	 * Parallel arrays of 29 entries each, in blocks of 10, 10, 8 and one; getParamK returns 29 and
	 * getParamL 10. Offsets repeat: 87 appears twice.
	 */
	public static final int[] ROW_OFFSETS = new int[] {7, 36, 65, 94, 123, 152, 181, 210, 239, 268, 14, 43, 72, 101, 131, 160, 189, 218, 247, 276, 28, 58, 87, 116, 145, 174, 203, 232, 87};
	public static final int[] ROW_STEPS = new int[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 61, 61, 61, 61, 61, 61, 61, 61, 91};
	public static final int[] COL_OFFSETS = new int[] {34, 63, 92, 121, 150, 179, 208, 237, 266, 295, 41, 70, 99, 128, 157, 187, 215, 245, 274, 303, 55, 85, 114,143, 172, 201, 230, 282, 230};
	public static final int[] COL_STEPS = new int[] {30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 88, 88, 88, 88, 88, 88, 88, 88, 117};

	
	@Override
	public byte getParamA() {
		return 5;
	}

	@Override
	public byte getParamB() {
		return 2;
	}

	@Override
	public byte getParamC() {
		return 2;
	}

	@Override
	public short getParamD() {
		return 7;
	}

	@Override
	public short getParamE() {
		return 40;
	}

	@Override
	public short getParamF() {
		return 120;
	}

	@Override
	public short getParamG() {
		return 65;
	}

	@Override
	public byte getParamH() {
		return 8;
	}

	@Override
	public byte getParamI() {
		return 6;
	}

	/**
	 * 133 exceeds the byte maximum of 127, so a short return type is needed; getValueZ's 147 is
	 * the same.
	 */
	@Override
	public short getParamJ() {
		return 133;
	}

	@Override
	public int getParamK() {
		return 29;
	}

	@Override
	public int getParamL() {
		return 10;
	}

	@Override
	public int getParamM() {
		return 7;
	}

	@Override
	public int getParamN() {
		return 25;
	}

	/**
	 * The same array instance is returned on every call, so a write through it changes the static
	 * field for every caller.
	 */
	@Override
	public int[] getRowOffsets() {
		return ROW_OFFSETS;
	}

	@Override
	public int[] getRowSteps() {
		return ROW_STEPS;
	}

	@Override
	public int[] getColOffsets() {
		return COL_OFFSETS;
	}

	@Override
	public int[] getColSteps() {
		return COL_STEPS;
	}

	@Override
	public int getValueA() {
		return 24;
	}

	@Override
	public int getValueB() {
		return 8;
	}

	@Override
	public int getValueC() {
		return 6;
	}

	@Override
	public int getValueD() {
		return 24;
	}

	@Override
	public int getValueE() {
		return 24;
	}

	@Override
	public int getValueF() {
		return 6;
	}

	@Override
	public long getSeed() {
		return SEED;
	}

	@Override
	public int getValueH() {
		return 5;
	}

	@Override
	public int getValueI() {
		return 4;
	}

	@Override
	public int getValueJ() {
		return 10;
	}

	@Override
	public int getValueK() {
		return 108;
	}

	@Override
	public int getValueL() {
		return 214;
	}

	@Override
	public int getValueM() {
		return 160;
	}

	@Override
	public int getValueN() {
		return 226;
	}

	@Override
	public int getValueO() {
		return 2;
	}

	@Override
	public int getValueP() {
		return 3;
	}

	@Override
	public int getValueQ() {
		return 9;
	}

	@Override
	public int getValueR() {
		return 12;
	}

	@Override
	public int getValueS() {
		return 8;
	}

	@Override
	public int getValueT() {
		return 5;		
	}

	@Override
	public int getValueU() {
		return 12;
	}

	@Override
	public int getValueV() {
		return 40;
	}

	@Override
	public int getValueW() {
		return 7;
	}

	@Override
	public byte getValueX() {
		return 3;
	}

	@Override
	public short getValueY() {
		return 93;
	}

	@Override
	public short getValueZ() {
		return 147;
	}

}
