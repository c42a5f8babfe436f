package uk.co.ixtaza.mtm2.constants;

/**
 * Read-only set of int indexes, one no-argument getter each. The interface sets no range and no
 * uniqueness for them, and implementations must supply every getter listed.
 */
public interface IndexTable
{
	int getIndexA();

	int getIndexB();

	int getIndexC();

	int getIndexD();

	int getIndexE();

	int getIndexF();

	int getIndexG();

	int getIndexH();

	int getIndexI();

	int getIndexJ();

	int getIndexK();

	int getIndexL();

	int getIndexM();

	int getIndexN();

	int getIndexO();

	int getIndexP();

	int getIndexQ();

	int getIndexR();

	int getIndexS();

	int getIndexT();

	int getIndexU();

	int getIndexV();

	int getIndexW();

	int getIndexX();

	int getIndexY();

	int getIndexZ();

	int getIndexLowerA();

	int getIndexLowerB();

	int getIndexLowerC();

	int getIndexLowerD();

	int getIndexLowerE();

	int getIndexLowerF();

	int getIndexLowerG();

	int getIndexLowerH();

	int getIndexLowerI();

	int getIndexLowerJ();

	int getIndexLowerK();

	int getIndexLowerL();

	int getIndexLowerM();

	int getIndexLowerN();

	int getIndexLowerO();

	int getIndexLowerP();

	int getIndexLowerQ();

	int getIndexLowerR();

	int getIndexLowerS();

	int getIndexLowerT();

	int getIndexLowerU();

	int getIndexLowerV();

	int getIndexLowerW();

	int getIndexLowerX();

	int getIndexLowerY();

	int getIndexLowerZ();

	/**
	 * Only Ba to Be exist in the B block, and they are declared ahead of the A blocks. Declaration
	 * order in an interface has no effect on callers or implementations.
	 */
	int getIndexBa();

	int getIndexBb();

	int getIndexBc();

	int getIndexBd();

	int getIndexBe();

	int getIndexAA();

	int getIndexAB();

	int getIndexAC();

	int getIndexAD();

	int getIndexAE();

	int getIndexAF();

	int getIndexAG();

	int getIndexAH();

	int getIndexAI();

	int getIndexAJ();

	int getIndexAK();

	int getIndexAL();

	int getIndexAM();

	int getIndexAN();

	int getIndexAO();

	int getIndexAP();

	int getIndexAQ();

	int getIndexAR();

	int getIndexAS();

	int getIndexAT();

	int getIndexAU();

	int getIndexAV();

	int getIndexAW();

	int getIndexAX();

	int getIndexAY();

	int getIndexAZ();

	int getIndexAa();

	int getIndexAb();

	int getIndexAc();

	int getIndexAd();

	int getIndexAe();

	int getIndexAf();

	int getIndexAg();

	int getIndexAh();

	int getIndexAi();

	int getIndexAj();

	int getIndexAk();

	int getIndexAl();

	int getIndexAm();

	int getIndexAn();

	int getIndexAo();

	int getIndexAp();

	int getIndexAq();

	int getIndexAr();

	int getIndexAs();

	int getIndexAt();

	int getIndexAu();

	int getIndexAv();

	int getIndexAw();

	int getIndexAx();

	int getIndexAy();

	int getIndexAz();
}
