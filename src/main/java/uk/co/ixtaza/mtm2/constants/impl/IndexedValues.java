/*
 * Holds 25 private int fields and returns each one through a getItemN override, where every
 * getItemN returns exactly N: getItem0 to getItem23 return 0 to 23, and getItem24 returns 24. No
 * field is reassigned anywhere in the class, so every instance answers with these same numbers.
 */
package uk.co.ixtaza.mtm2.constants.impl;

import uk.co.ixtaza.mtm2.constants.IndexSet;

public class IndexedValues implements IndexSet
{
	/**
	 * base is the one field out of sequence. It is declared first but read by getItem24, the
	 * highest index here, and its 24 carries on from the 0 to 23 run below.
	 */
	private int base = 24;

	/**
	 * The field letters run one ahead of the values they hold: indexB holds 0, indexC holds 1, and
	 * so on up to indexY, which holds 23.
	 */
	private int indexB = 0;

	private int indexC = 1;

	private int indexD = 2;

	private int indexE = 3;

	private int indexF = 4;

	private int indexG = 5;

	private int indexH = 6;

	private int indexI = 7;

	private int indexJ = 8;

	private int indexK = 9;

	private int indexL = 10;

	private int indexM = 11;

	private int indexN = 12;

	private int indexO = 13;

	private int indexP = 14;

	private int indexQ = 15;

	private int indexR = 16;

	private int indexS = 17;

	private int indexT = 18;

	private int indexU = 19;

	private int indexV = 20;

	private int indexW = 21;

	private int indexX = 22;

	private int indexY = 23;

	/**
	 * getItem24 is written first among the overrides, but only the field it reads decides its
	 * result; the order of the methods changes nothing.
	 */
	@Override
	public int getItem24()
	{
		return this.base;
	}

	/**
	 * From here the getters go in numeric order, each reading the field one letter ahead of its
	 * number; for example, getItem5 returns indexG, which is 5.
	 */
	@Override
	public int getItem0()
	{
		return this.indexB;
	}

	@Override
	public int getItem1()
	{
		return this.indexC;
	}

	@Override
	public int getItem2()
	{
		return this.indexD;
	}

	@Override
	public int getItem3()
	{
		return this.indexE;
	}

	@Override
	public int getItem4()
	{
		return this.indexF;
	}

	@Override
	public int getItem5()
	{
		return this.indexG;
	}

	@Override
	public int getItem6()
	{
		return this.indexH;
	}

	@Override
	public int getItem7()
	{
		return this.indexI;
	}

	@Override
	public int getItem8()
	{
		return this.indexJ;
	}

	@Override
	public int getItem9()
	{
		return this.indexK;
	}

	@Override
	public int getItem10()
	{
		return this.indexL;
	}

	@Override
	public int getItem11()
	{
		return this.indexM;
	}

	@Override
	public int getItem12()
	{
		return this.indexN;
	}

	@Override
	public int getItem13()
	{
		return this.indexO;
	}

	@Override
	public int getItem14()
	{
		return this.indexP;
	}

	@Override
	public int getItem15()
	{
		return this.indexQ;
	}

	@Override
	public int getItem16()
	{
		return this.indexR;
	}

	@Override
	public int getItem17()
	{
		return this.indexS;
	}

	@Override
	public int getItem18()
	{
		return this.indexT;
	}

	@Override
	public int getItem19()
	{
		return this.indexU;
	}

	@Override
	public int getItem20()
	{
		return this.indexV;
	}

	@Override
	public int getItem21()
	{
		return this.indexW;
	}

	@Override
	public int getItem22()
	{
		return this.indexX;
	}

	@Override
	public int getItem23()
	{
		return this.indexY;
	}
}
