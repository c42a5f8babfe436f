package uk.co.ixtaza.mtm2.constants.impl;

import uk.co.ixtaza.mtm2.constants.ItemIndexes;

public class ValueTableImpl implements ItemIndexes
{
	/**
	 * slotA sits outside the run below. slotB to slotAp take 0 to 66 with no gaps, which is 67
	 * values, and slotA is 67, one past the last of them. To keep the run gap-free and slotA one
	 * past its end, a slot inserted in the run shifts every later number up by one, slotA
	 * included.
	 */
	private int slotA = 67;

	/**
	 * slotB to slotZ hold 0 to 24. Each is its letter's place in the alphabet minus two, so B is 0
	 * and Z is 24.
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
	 * The upper-case run continues from 25. Each value is 24 plus its letter's place in the
	 * alphabet, so slotUpperA is 25 and slotUpperZ is 50.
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
	 * The two-letter run continues from 51. slotAa is 51 and slotAp is 66, so this run ends at p,
	 * not z.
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
	 * The getters are listed in a different order from the fields, starting at UpperA. Their order
	 * has no effect on what they return.
	 */
	@Override
	public int getSlotUpperA()
	{
		return this.slotUpperA;
	}

	@Override
	public int getSlotUpperB()
	{
		return this.slotUpperB;
	}

	@Override
	public int getSlotUpperC()
	{
		return this.slotUpperC;
	}

	@Override
	public int getSlotUpperD()
	{
		return this.slotUpperD;
	}

	@Override
	public int getSlotUpperE()
	{
		return this.slotUpperE;
	}

	@Override
	public int getSlotUpperF()
	{
		return this.slotUpperF;
	}

	@Override
	public int getSlotUpperG()
	{
		return this.slotUpperG;
	}

	@Override
	public int getSlotUpperH()
	{
		return this.slotUpperH;
	}

	@Override
	public int getSlotUpperI()
	{
		return this.slotUpperI;
	}

	@Override
	public int getSlotUpperJ()
	{
		return this.slotUpperJ;
	}

	@Override
	public int getSlotUpperK()
	{
		return this.slotUpperK;
	}

	@Override
	public int getSlotUpperL()
	{
		return this.slotUpperL;
	}

	@Override
	public int getSlotUpperM()
	{
		return this.slotUpperM;
	}

	@Override
	public int getSlotUpperN()
	{
		return this.slotUpperN;
	}

	@Override
	public int getSlotUpperO()
	{
		return this.slotUpperO;
	}

	@Override
	public int getSlotUpperP()
	{
		return this.slotUpperP;
	}

	@Override
	public int getSlotUpperQ()
	{
		return this.slotUpperQ;
	}

	@Override
	public int getSlotUpperR()
	{
		return this.slotUpperR;
	}

	@Override
	public int getSlotUpperS()
	{
		return this.slotUpperS;
	}

	@Override
	public int getSlotUpperT()
	{
		return this.slotUpperT;
	}

	@Override
	public int getSlotUpperU()
	{
		return this.slotUpperU;
	}

	@Override
	public int getSlotUpperV()
	{
		return this.slotUpperV;
	}

	@Override
	public int getSlotUpperW()
	{
		return this.slotUpperW;
	}

	@Override
	public int getSlotUpperX()
	{
		return this.slotUpperX;
	}

	@Override
	public int getSlotUpperY()
	{
		return this.slotUpperY;
	}

	@Override
	public int getSlotUpperZ()
	{
		return this.slotUpperZ;
	}

	@Override
	public int getSlotAa()
	{
		return this.slotAa;
	}

	@Override
	public int getSlotAb()
	{
		return this.slotAb;
	}

	@Override
	public int getSlotAc()
	{
		return this.slotAc;
	}

	@Override
	public int getSlotAd()
	{
		return this.slotAd;
	}

	@Override
	public int getSlotAe()
	{
		return this.slotAe;
	}

	@Override
	public int getSlotAf()
	{
		return this.slotAf;
	}

	@Override
	public int getSlotAg()
	{
		return this.slotAg;
	}

	@Override
	public int getSlotAh()
	{
		return this.slotAh;
	}

	@Override
	public int getSlotAi()
	{
		return this.slotAi;
	}

	@Override
	public int getSlotAj()
	{
		return this.slotAj;
	}

	@Override
	public int getSlotAk()
	{
		return this.slotAk;
	}

	@Override
	public int getSlotAl()
	{
		return this.slotAl;
	}

	@Override
	public int getSlotAm()
	{
		return this.slotAm;
	}

	@Override
	public int getSlotAn()
	{
		return this.slotAn;
	}

	@Override
	public int getSlotAo()
	{
		return this.slotAo;
	}

	@Override
	public int getSlotAp()
	{
		return this.slotAp;
	}

	@Override
	public int getSlotA()
	{
		return this.slotA;
	}

	@Override
	public int getSlotB()
	{
		return this.slotB;
	}

	@Override
	public int getSlotC()
	{
		return this.slotC;
	}

	@Override
	public int getSlotD()
	{
		return this.slotD;
	}

	@Override
	public int getSlotE()
	{
		return this.slotE;
	}

	@Override
	public int getSlotF()
	{
		return this.slotF;
	}

	@Override
	public int getSlotG()
	{
		return this.slotG;
	}

	@Override
	public int getSlotH()
	{
		return this.slotH;
	}

	@Override
	public int getSlotI()
	{
		return this.slotI;
	}

	@Override
	public int getSlotJ()
	{
		return this.slotJ;
	}

	@Override
	public int getSlotK()
	{
		return this.slotK;
	}

	@Override
	public int getSlotL()
	{
		return this.slotL;
	}

	@Override
	public int getSlotM()
	{
		return this.slotM;
	}

	@Override
	public int getSlotN()
	{
		return this.slotN;
	}

	@Override
	public int getSlotO()
	{
		return this.slotO;
	}

	@Override
	public int getSlotP()
	{
		return this.slotP;
	}

	@Override
	public int getSlotQ()
	{
		return this.slotQ;
	}

	@Override
	public int getSlotR()
	{
		return this.slotR;
	}

	@Override
	public int getSlotS()
	{
		return this.slotS;
	}

	@Override
	public int getSlotT()
	{
		return this.slotT;
	}

	@Override
	public int getSlotU()
	{
		return this.slotU;
	}

	@Override
	public int getSlotV()
	{
		return this.slotV;
	}

	@Override
	public int getSlotW()
	{
		return this.slotW;
	}

	@Override
	public int getSlotX()
	{
		return this.slotX;
	}

	@Override
	public int getSlotY()
	{
		return this.slotY;
	}

	@Override
	public int getSlotZ()
	{
		return this.slotZ;
	}
}
