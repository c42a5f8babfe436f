package uk.co.ixtaza.mtm2.constants.impl;

import uk.co.ixtaza.mtm2.FixedPoint;
import uk.co.ixtaza.mtm2.constants.FrameData;

public class LevelConfig implements FrameData
{
	/**
	 * This is 1 in the fixed-point form produced by FixedPoint.intToFixed, not the plain int 1.
	 */
	public static final long seed = FixedPoint.intToFixed(1);

	/**
	 * The four frame arrays share one length, 29, and one grouping of 10, 10, 8 and 1 entries.
	 * Within each group, widths and heights are equal: 6 and 45 in the first group, 136 and 175 in
	 * the last.
	 */
	public static final int[] frameXs = {10, 53, 97, 140, 184, 227, 270, 314, 357, 400, 21, 64, 108, 151, 195, 238, 281, 325, 368, 412, 43, 86, 130, 173, 216, 260, 303, 348, 130};

	public static final int[] frameWidths = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 49, 49, 49, 49, 49, 49, 49, 49, 49, 49, 93, 93, 93, 93, 93, 93, 93, 93, 136};

	public static final int[] frameYs = {52, 95, 139, 182, 226, 269, 312, 356, 399, 442, 63, 106, 150, 193, 237, 280, 323, 367, 410, 454, 84, 127, 171, 214, 258, 301, 344, 422, 344};

	public static final int[] frameHeights = {45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 132, 132, 132, 132, 132, 132, 132, 132, 175};

	@Override
	public byte getParamUpperA()
	{
		return 5;
	}

	@Override
	public byte getParamUpperB()
	{
		return 2;
	}

	@Override
	public byte getParamUpperC()
	{
		return 2;
	}

	@Override
	public short getParamUpperD()
	{
		return 7;
	}

	@Override
	public short getParamUpperE()
	{
		return 40;
	}

	@Override
	public short getParamUpperF()
	{
		return 120;
	}

	@Override
	public short getParamUpperG()
	{
		return 65;
	}

	@Override
	public byte getParamUpperH()
	{
		return 8;
	}

	@Override
	public byte getParamUpperI()
	{
		return 6;
	}

	/**
	 * The value 133 needs the short return type, since a byte holds only -128 to 127.
	 */
	@Override
	public short getParamUpperJ()
	{
		return 133;
	}

	/**
	 * The value 29 is the length of each frame array.
	 */
	@Override
	public int getParamUpperK()
	{
		return 29;
	}

	@Override
	public int getParamUpperL()
	{
		return 10;
	}

	@Override
	public int getParamUpperM()
	{
		return 5;
	}

	@Override
	public int getParamUpperN()
	{
		return 25;
	}

	/**
	 * Returns the shared static array, not a copy, so a caller's writes are seen by every later
	 * caller.
	 */
	@Override
	public int[] getFrameXs()
	{
		return frameXs;
	}

	@Override
	public int[] getFrameWidths()
	{
		return frameWidths;
	}

	@Override
	public int[] getFrameYs()
	{
		return frameYs;
	}

	@Override
	public int[] getFrameHeights()
	{
		return frameHeights;
	}

	@Override
	public int getParamA()
	{
		return 24;
	}

	@Override
	public int getParamB()
	{
		return 8;
	}

	@Override
	public int getParamC()
	{
		return 10;
	}

	@Override
	public int getParamD()
	{
		return 24;
	}

	@Override
	public int getParamE()
	{
		return 24;
	}

	@Override
	public int getParamF()
	{
		return 6;
	}

	@Override
	public long getSeed()
	{
		return seed;
	}

	@Override
	public int getParamH()
	{
		return 5;
	}

	@Override
	public int getParamI()
	{
		return 4;
	}

	@Override
	public int getParamJ()
	{
		return 10;
	}

	@Override
	public int getParamK()
	{
		return 108;
	}

	@Override
	public int getParamL()
	{
		return 214;
	}

	@Override
	public int getParamM()
	{
		return 160;
	}

	@Override
	public int getParamN()
	{
		return 226;
	}

	@Override
	public int getParamO()
	{
		return 2;
	}

	@Override
	public int getParamP()
	{
		return 3;
	}

	@Override
	public int getParamQ()
	{
		return 9;
	}

	@Override
	public int getParamR()
	{
		return 12;
	}

	@Override
	public int getParamS()
	{
		return 8;
	}

	@Override
	public int getParamT()
	{
		return 5;
	}

	@Override
	public int getParamU()
	{
		return 12;
	}

	@Override
	public int getParamV()
	{
		return 40;
	}

	@Override
	public int getParamW()
	{
		return 7;
	}

	@Override
	public byte getParamX()
	{
		return 3;
	}

	@Override
	public short getParamY()
	{
		return 93;
	}

	@Override
	public short getParamZ()
	{
		return 147;
	}
}
