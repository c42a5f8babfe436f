/*
 * Declares sixty-eight int getters, getItem0 to getItem67. The game-side ItemIndexes copies
 * animation sequence numbers from them into named fields. Both types share a simple name, so the
 * game-side constructor names this one by its full package.
 */
package uk.co.ixtaza.mtm2.constants;

/**
 * Read-only set of 68 int indexes; the last one is their count.
 */
public interface ItemIndexes
{
	int getItem0();

	int getItem1();

	int getItem2();

	int getItem3();

	int getItem4();

	int getItem5();

	int getItem6();

	int getItem7();

	int getItem8();

	int getItem9();

	int getItem10();

	int getItem11();

	int getItem12();

	int getItem13();

	int getItem14();

	int getItem15();

	int getItem16();

	int getItem17();

	int getItem18();

	int getItem19();

	int getItem20();

	int getItem21();

	int getItem22();

	int getItem23();

	int getItem24();

	int getItem25();

	int getItem26();

	int getItem27();

	int getItem28();

	int getItem29();

	int getItem30();

	int getItem31();

	int getItem32();

	int getItem33();

	int getItem34();

	int getItem35();

	int getItem36();

	int getItem37();

	int getItem38();

	int getItem39();

	int getItem40();

	int getItem41();

	int getItem42();

	int getItem43();

	int getItem44();

	int getItem45();

	int getItem46();

	int getItem47();

	int getItem48();

	int getItem49();

	int getItem50();

	int getItem51();

	int getItem52();

	int getItem53();

	int getItem54();

	int getItem55();

	int getItem56();

	int getItem57();

	int getItem58();

	int getItem59();

	int getItem60();

	int getItem61();

	int getItem62();

	int getItem63();

	int getItem64();

	int getItem65();

	int getItem66();

	/**
	 * This is the count, which the game-side class stores as blank, the sequence with nothing
	 * drawn.
	 */
	int getItem67();
}
