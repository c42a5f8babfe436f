/*
 * Declares 109 int getters, getItem0 through getItem108, that take no arguments and are told apart
 * only by their numeric suffix. The interface holds no state, so each implementation decides alone
 * what value each suffix returns.
 */
package uk.co.ixtaza.mtm2.constants;

public interface IndexTable
{
	/**
	 * Numbering starts at 0, so getItem108 at the end is the 109th method, not the 108th.
	 */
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

	int getItem67();

	int getItem68();

	int getItem69();

	int getItem70();

	int getItem71();

	int getItem72();

	int getItem73();

	int getItem74();

	int getItem75();

	int getItem76();

	int getItem77();

	int getItem78();

	int getItem79();

	int getItem80();

	int getItem81();

	int getItem82();

	int getItem83();

	int getItem84();

	int getItem85();

	int getItem86();

	int getItem87();

	int getItem88();

	int getItem89();

	int getItem90();

	int getItem91();

	int getItem92();

	int getItem93();

	int getItem94();

	int getItem95();

	int getItem96();

	int getItem97();

	int getItem98();

	int getItem99();

	int getItem100();

	int getItem101();

	int getItem102();

	int getItem103();

	int getItem104();

	int getItem105();

	int getItem106();

	int getItem107();

	/**
	 * A concrete class implementing this interface must define all 109 getters, from getItem0 to
	 * getItem108, or it will not compile.
	 */
	int getItem108();
}
