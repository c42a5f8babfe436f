/*
 * Declares 292 no-argument int getters, each named getSlot plus a letter suffix, and nothing else.
 * A concrete implementing class must supply a value for every one of them.
 */
package uk.co.ixtaza.mtm2.constants;

public interface ValueTable
{
	/**
	 * The suffixes come in blocks of 26. Single capitals A to Z come first, then LowerA to LowerZ,
	 * then two-letter suffixes from AA onward.
	 */
	int getSlotA();

	int getSlotB();

	int getSlotC();

	int getSlotD();

	int getSlotE();

	int getSlotF();

	int getSlotG();

	int getSlotH();

	int getSlotI();

	int getSlotJ();

	int getSlotK();

	int getSlotL();

	int getSlotM();

	int getSlotN();

	int getSlotO();

	int getSlotP();

	int getSlotQ();

	int getSlotR();

	int getSlotS();

	int getSlotT();

	int getSlotU();

	int getSlotV();

	int getSlotW();

	int getSlotX();

	int getSlotY();

	int getSlotZ();

	/**
	 * Single lowercase letters are spelled LowerA to LowerZ rather than as a bare letter, so
	 * getSlotA and getSlotLowerA are separate methods.
	 */
	int getSlotLowerA();

	int getSlotLowerB();

	int getSlotLowerC();

	int getSlotLowerD();

	int getSlotLowerE();

	int getSlotLowerF();

	int getSlotLowerG();

	int getSlotLowerH();

	int getSlotLowerI();

	int getSlotLowerJ();

	int getSlotLowerK();

	int getSlotLowerL();

	int getSlotLowerM();

	int getSlotLowerN();

	int getSlotLowerO();

	int getSlotLowerP();

	int getSlotLowerQ();

	int getSlotLowerR();

	int getSlotLowerS();

	int getSlotLowerT();

	int getSlotLowerU();

	int getSlotLowerV();

	int getSlotLowerW();

	int getSlotLowerX();

	int getSlotLowerY();

	int getSlotLowerZ();

	/**
	 * From here each leading capital A, B, C and D gets two blocks of 26. The uppercase second
	 * letters come first, as in AA to AZ, followed by the lowercase ones, as in Aa to Az.
	 */
	int getSlotAA();

	int getSlotAB();

	int getSlotAC();

	int getSlotAD();

	int getSlotAE();

	int getSlotAF();

	int getSlotAG();

	int getSlotAH();

	int getSlotAI();

	int getSlotAJ();

	int getSlotAK();

	int getSlotAL();

	int getSlotAM();

	int getSlotAN();

	int getSlotAO();

	int getSlotAP();

	int getSlotAQ();

	int getSlotAR();

	int getSlotAS();

	int getSlotAT();

	int getSlotAU();

	int getSlotAV();

	int getSlotAW();

	int getSlotAX();

	int getSlotAY();

	int getSlotAZ();

	/**
	 * Names that differ only in the case of the second letter, such as getSlotAA and getSlotAa,
	 * are distinct methods, because Java identifiers are case sensitive.
	 */
	int getSlotAa();

	int getSlotAb();

	int getSlotAc();

	int getSlotAd();

	int getSlotAe();

	int getSlotAf();

	int getSlotAg();

	int getSlotAh();

	int getSlotAi();

	int getSlotAj();

	int getSlotAk();

	int getSlotAl();

	int getSlotAm();

	int getSlotAn();

	int getSlotAo();

	int getSlotAp();

	int getSlotAq();

	int getSlotAr();

	int getSlotAs();

	int getSlotAt();

	int getSlotAu();

	int getSlotAv();

	int getSlotAw();

	int getSlotAx();

	int getSlotAy();

	int getSlotAz();

	int getSlotBA();

	int getSlotBB();

	int getSlotBC();

	int getSlotBD();

	int getSlotBE();

	int getSlotBF();

	int getSlotBG();

	int getSlotBH();

	int getSlotBI();

	int getSlotBJ();

	int getSlotBK();

	int getSlotBL();

	int getSlotBM();

	int getSlotBN();

	int getSlotBO();

	int getSlotBP();

	int getSlotBQ();

	int getSlotBR();

	int getSlotBS();

	int getSlotBT();

	int getSlotBU();

	int getSlotBV();

	int getSlotBW();

	int getSlotBX();

	int getSlotBY();

	int getSlotBZ();

	int getSlotBa();

	int getSlotBb();

	int getSlotBc();

	int getSlotBd();

	int getSlotBe();

	int getSlotBf();

	int getSlotBg();

	int getSlotBh();

	int getSlotBi();

	int getSlotBj();

	int getSlotBk();

	int getSlotBl();

	int getSlotBm();

	int getSlotBn();

	int getSlotBo();

	int getSlotBp();

	int getSlotBq();

	int getSlotBr();

	int getSlotBs();

	int getSlotBt();

	int getSlotBu();

	int getSlotBv();

	int getSlotBw();

	int getSlotBx();

	int getSlotBy();

	int getSlotBz();

	int getSlotCA();

	int getSlotCB();

	int getSlotCC();

	int getSlotCD();

	int getSlotCE();

	int getSlotCF();

	int getSlotCG();

	int getSlotCH();

	int getSlotCI();

	int getSlotCJ();

	int getSlotCK();

	int getSlotCL();

	int getSlotCM();

	int getSlotCN();

	int getSlotCO();

	int getSlotCP();

	int getSlotCQ();

	int getSlotCR();

	int getSlotCS();

	int getSlotCT();

	int getSlotCU();

	int getSlotCV();

	int getSlotCW();

	int getSlotCX();

	int getSlotCY();

	int getSlotCZ();

	int getSlotCa();

	int getSlotCb();

	int getSlotCc();

	int getSlotCd();

	int getSlotCe();

	int getSlotCf();

	int getSlotCg();

	int getSlotCh();

	int getSlotCi();

	int getSlotCj();

	int getSlotCk();

	int getSlotCl();

	int getSlotCm();

	int getSlotCn();

	int getSlotCo();

	int getSlotCp();

	int getSlotCq();

	int getSlotCr();

	int getSlotCs();

	int getSlotCt();

	int getSlotCu();

	int getSlotCv();

	int getSlotCw();

	int getSlotCx();

	int getSlotCy();

	int getSlotCz();

	int getSlotDA();

	int getSlotDB();

	int getSlotDC();

	int getSlotDD();

	int getSlotDE();

	int getSlotDF();

	int getSlotDG();

	int getSlotDH();

	int getSlotDI();

	int getSlotDJ();

	int getSlotDK();

	int getSlotDL();

	int getSlotDM();

	int getSlotDN();

	int getSlotDO();

	int getSlotDP();

	int getSlotDQ();

	int getSlotDR();

	int getSlotDS();

	int getSlotDT();

	int getSlotDU();

	int getSlotDV();

	int getSlotDW();

	int getSlotDX();

	int getSlotDY();

	int getSlotDZ();

	int getSlotDa();

	int getSlotDb();

	int getSlotDc();

	int getSlotDd();

	int getSlotDe();

	int getSlotDf();

	int getSlotDg();

	int getSlotDh();

	int getSlotDi();

	int getSlotDj();

	int getSlotDk();

	int getSlotDl();

	int getSlotDm();

	int getSlotDn();

	int getSlotDo();

	int getSlotDp();

	int getSlotDq();

	int getSlotDr();

	int getSlotDs();

	int getSlotDt();

	int getSlotDu();

	int getSlotDv();

	int getSlotDw();

	int getSlotDx();

	int getSlotDy();

	int getSlotDz();

	/**
	 * The E group has only six uppercase second letters, EA to EF, before the lowercase run Ea to
	 * Ez continues with all 26.
	 */
	int getSlotEA();

	int getSlotEB();

	int getSlotEC();

	int getSlotED();

	int getSlotEE();

	int getSlotEF();

	int getSlotEa();

	int getSlotEb();

	int getSlotEc();

	int getSlotEd();

	int getSlotEe();

	int getSlotEf();

	int getSlotEg();

	int getSlotEh();

	int getSlotEi();

	int getSlotEj();

	int getSlotEk();

	int getSlotEl();

	int getSlotEm();

	int getSlotEn();

	int getSlotEo();

	int getSlotEp();

	int getSlotEq();

	int getSlotEr();

	int getSlotEs();

	int getSlotEt();

	int getSlotEu();

	int getSlotEv();

	int getSlotEw();

	int getSlotEx();

	int getSlotEy();

	/**
	 * Ten full blocks of 26 give 260 methods, and EA to EF (6) plus Ea to Ez (26) add 32, for 292
	 * in all.
	 */
	int getSlotEz();
}
