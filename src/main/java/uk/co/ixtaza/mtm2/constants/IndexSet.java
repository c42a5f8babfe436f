/*
 * Declares twenty-five getters, getItem0 to getItem24, each returning one int. It fixes only the
 * shape, so the values come from whichever class implements it.
 */
package uk.co.ixtaza.mtm2.constants;

/**
 * Read-only set of 25 int indexes; the last one is their count.
 */
public interface IndexSet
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
}
