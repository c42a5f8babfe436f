/*
 * Holds 68 private int fields and returns each one through a getItemN override, where every
 * getItemN returns exactly N, for N from 0 to 67. The fields are set only by their initializers,
 * so the numbers are fixed and identical across instances. The overrides start at getItem25, run
 * to getItem67 and then wrap to getItem0 through getItem24, so reading top to bottom does not
 * follow the numbers.
 */
package uk.co.ixtaza.mtm2.constants.impl;

import uk.co.ixtaza.mtm2.constants.ItemIndexes;

public class ValueTableImpl implements ItemIndexes
{
	/**
	 * slotA is the one field out of sequence. It holds 67, the highest index, and is read by
	 * getItem67, while the letters after it count up from 0.
	 */
	private int slotA = 67;

	/**
	 * From slotB onward, the single-letter fields run one letter ahead of their values: slotB
	 * holds 0, slotM holds 11 and slotZ holds 24.
	 */
	private int slotB = 0;

	private int slotC = 1;

	private int slotD = 2;

	private int slotE = 3;

	private int slotF = 4;

	private int slotG = 5;

	private int slotH = 6;

	private int slotI = 7;

	private int slotJ = 8;

	private int slotK = 9;

	private int slotL = 10;

	private int slotM = 11;

	private int slotN = 12;

	private int slotO = 13;

	private int slotP = 14;

	private int slotQ = 15;

	private int slotR = 16;

	private int slotS = 17;

	private int slotT = 18;

	private int slotU = 19;

	private int slotV = 20;

	private int slotW = 21;

	private int slotX = 22;

	private int slotY = 23;

	private int slotZ = 24;

	/**
	 * The Upper fields carry straight on from slotZ's 24 with no gap, from slotUpperA at 25 to
	 * slotUpperZ at 50.
	 */
	private int slotUpperA = 25;

	private int slotUpperB = 26;

	private int slotUpperC = 27;

	private int slotUpperD = 28;

	private int slotUpperE = 29;

	private int slotUpperF = 30;

	private int slotUpperG = 31;

	private int slotUpperH = 32;

	private int slotUpperI = 33;

	private int slotUpperJ = 34;

	private int slotUpperK = 35;

	private int slotUpperL = 36;

	private int slotUpperM = 37;

	private int slotUpperN = 38;

	private int slotUpperO = 39;

	private int slotUpperP = 40;

	private int slotUpperQ = 41;

	private int slotUpperR = 42;

	private int slotUpperS = 43;

	private int slotUpperT = 44;

	private int slotUpperU = 45;

	private int slotUpperV = 46;

	private int slotUpperW = 47;

	private int slotUpperX = 48;

	private int slotUpperY = 49;

	private int slotUpperZ = 50;

	/**
	 * The two-letter fields carry on from 51 at slotAa to 66 at slotAp, sixteen fields in all.
	 * With slotA at 67, each value from 0 to 67 appears exactly once across the 68 fields.
	 */
	private int slotAa = 51;

	private int slotAb = 52;

	private int slotAc = 53;

	private int slotAd = 54;

	private int slotAe = 55;

	private int slotAf = 56;

	private int slotAg = 57;

	private int slotAh = 58;

	private int slotAi = 59;

	private int slotAj = 60;

	private int slotAk = 61;

	private int slotAl = 62;

	private int slotAm = 63;

	private int slotAn = 64;

	private int slotAo = 65;

	private int slotAp = 66;

	/**
	 * The first override returns slotUpperA, which is 25; getItem25 to getItem50 read slotUpperA
	 * to slotUpperZ in order.
	 */
	@Override
	public int getItem25()
	{
		return this.slotUpperA;
	}

	@Override
	public int getItem26()
	{
		return this.slotUpperB;
	}

	@Override
	public int getItem27()
	{
		return this.slotUpperC;
	}

	@Override
	public int getItem28()
	{
		return this.slotUpperD;
	}

	@Override
	public int getItem29()
	{
		return this.slotUpperE;
	}

	@Override
	public int getItem30()
	{
		return this.slotUpperF;
	}

	@Override
	public int getItem31()
	{
		return this.slotUpperG;
	}

	@Override
	public int getItem32()
	{
		return this.slotUpperH;
	}

	@Override
	public int getItem33()
	{
		return this.slotUpperI;
	}

	@Override
	public int getItem34()
	{
		return this.slotUpperJ;
	}

	@Override
	public int getItem35()
	{
		return this.slotUpperK;
	}

	@Override
	public int getItem36()
	{
		return this.slotUpperL;
	}

	@Override
	public int getItem37()
	{
		return this.slotUpperM;
	}

	@Override
	public int getItem38()
	{
		return this.slotUpperN;
	}

	@Override
	public int getItem39()
	{
		return this.slotUpperO;
	}

	@Override
	public int getItem40()
	{
		return this.slotUpperP;
	}

	@Override
	public int getItem41()
	{
		return this.slotUpperQ;
	}

	@Override
	public int getItem42()
	{
		return this.slotUpperR;
	}

	@Override
	public int getItem43()
	{
		return this.slotUpperS;
	}

	@Override
	public int getItem44()
	{
		return this.slotUpperT;
	}

	@Override
	public int getItem45()
	{
		return this.slotUpperU;
	}

	@Override
	public int getItem46()
	{
		return this.slotUpperV;
	}

	@Override
	public int getItem47()
	{
		return this.slotUpperW;
	}

	@Override
	public int getItem48()
	{
		return this.slotUpperX;
	}

	@Override
	public int getItem49()
	{
		return this.slotUpperY;
	}

	@Override
	public int getItem50()
	{
		return this.slotUpperZ;
	}

	/**
	 * getItem51 to getItem66 read slotAa to slotAp; for example, getItem60 returns slotAj, which
	 * is 60.
	 */
	@Override
	public int getItem51()
	{
		return this.slotAa;
	}

	@Override
	public int getItem52()
	{
		return this.slotAb;
	}

	@Override
	public int getItem53()
	{
		return this.slotAc;
	}

	@Override
	public int getItem54()
	{
		return this.slotAd;
	}

	@Override
	public int getItem55()
	{
		return this.slotAe;
	}

	@Override
	public int getItem56()
	{
		return this.slotAf;
	}

	@Override
	public int getItem57()
	{
		return this.slotAg;
	}

	@Override
	public int getItem58()
	{
		return this.slotAh;
	}

	@Override
	public int getItem59()
	{
		return this.slotAi;
	}

	@Override
	public int getItem60()
	{
		return this.slotAj;
	}

	@Override
	public int getItem61()
	{
		return this.slotAk;
	}

	@Override
	public int getItem62()
	{
		return this.slotAl;
	}

	@Override
	public int getItem63()
	{
		return this.slotAm;
	}

	@Override
	public int getItem64()
	{
		return this.slotAn;
	}

	@Override
	public int getItem65()
	{
		return this.slotAo;
	}

	@Override
	public int getItem66()
	{
		return this.slotAp;
	}

	/**
	 * getItem67 reads slotA, the first field declared, so the highest number comes from the
	 * earliest field.
	 */
	@Override
	public int getItem67()
	{
		return this.slotA;
	}

	/**
	 * getItem0 reads slotB rather than slotA, following the one-letter offset of the fields; the
	 * last getter, getItem24, reads slotZ.
	 */
	@Override
	public int getItem0()
	{
		return this.slotB;
	}

	@Override
	public int getItem1()
	{
		return this.slotC;
	}

	@Override
	public int getItem2()
	{
		return this.slotD;
	}

	@Override
	public int getItem3()
	{
		return this.slotE;
	}

	@Override
	public int getItem4()
	{
		return this.slotF;
	}

	@Override
	public int getItem5()
	{
		return this.slotG;
	}

	@Override
	public int getItem6()
	{
		return this.slotH;
	}

	@Override
	public int getItem7()
	{
		return this.slotI;
	}

	@Override
	public int getItem8()
	{
		return this.slotJ;
	}

	@Override
	public int getItem9()
	{
		return this.slotK;
	}

	@Override
	public int getItem10()
	{
		return this.slotL;
	}

	@Override
	public int getItem11()
	{
		return this.slotM;
	}

	@Override
	public int getItem12()
	{
		return this.slotN;
	}

	@Override
	public int getItem13()
	{
		return this.slotO;
	}

	@Override
	public int getItem14()
	{
		return this.slotP;
	}

	@Override
	public int getItem15()
	{
		return this.slotQ;
	}

	@Override
	public int getItem16()
	{
		return this.slotR;
	}

	@Override
	public int getItem17()
	{
		return this.slotS;
	}

	@Override
	public int getItem18()
	{
		return this.slotT;
	}

	@Override
	public int getItem19()
	{
		return this.slotU;
	}

	@Override
	public int getItem20()
	{
		return this.slotV;
	}

	@Override
	public int getItem21()
	{
		return this.slotW;
	}

	@Override
	public int getItem22()
	{
		return this.slotX;
	}

	@Override
	public int getItem23()
	{
		return this.slotY;
	}

	@Override
	public int getItem24()
	{
		return this.slotZ;
	}
}
