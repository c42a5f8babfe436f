/*
 * Holds 109 int values in private instance fields and hands each one back through its own
 * no-argument getter declared by IndexTable. Each field is set by its initializer when an instance
 * is built, and no code in this class writes it afterwards. So every call on one instance returns
 * the same number, and the getters can be called in any order and any number of times. Callers
 * work through the IndexTable type and choose an entry by calling a particular method rather than
 * passing an index.
 */
package uk.co.ixtaza.mtm2.slots;

import uk.co.ixtaza.mtm2.constants.IndexTable;

/**
 * Every getItemN returns the number N itself, for N from 0 to 108, so the table maps 109 indices
 * straight to their own values. Changing one field changes only what its own getter returns.
 */
public class SlotTable implements IndexTable {

	/**
	 * This field is declared before slot0 but is set from a constant like all the others, so its
	 * place in the list has no effect on its value. getItem108 still returns 108.
	 */
	private int slot108 = 108;
	
	/**
	 * Fields slot0 to slot24 open the in-order run. Each is private and not final, but nothing in
	 * this class assigns them after their initializers, so the initializer value is what the
	 * matching getter returns.
	 */
	private int slot0 = 0;
	private int slot1 = 1;
	private int slot2 = 2;
	private int slot3 = 3;
	private int slot4 = 4;
	private int slot5 = 5;
	private int slot6 = 6;
	private int slot7 = 7;
	private int slot8 = 8;
	private int slot9 = 9;
	private int slot10 = 10;
	private int slot11 = 11;
	private int slot12 = 12;
	private int slot13 = 13;
	private int slot14 = 14;
	private int slot15 = 15;
	private int slot16 = 16;
	private int slot17 = 17;
	private int slot18 = 18;
	private int slot19 = 19;
	private int slot20 = 20;
	private int slot21 = 21;
	private int slot22 = 22;
	private int slot23 = 23;
	private int slot24 = 24;
	
	/**
	 * Blank lines split the fields into groups of 25, 25, 27, 26 and 5 (slot0 to 24, 25 to 49, 50
	 * to 76, 77 to 102, and 103 to 107). The grouping is layout only and changes no value or
	 * getter.
	 */
	private int slot25 = 25;
	private int slot26 = 26;
	private int slot27 = 27;
	private int slot28 = 28;
	private int slot29 = 29;
	private int slot30 = 30;
	private int slot31 = 31;
	private int slot32 = 32;
	private int slot33 = 33;
	private int slot34 = 34;
	private int slot35 = 35;
	private int slot36 = 36;
	private int slot37 = 37;
	private int slot38 = 38;
	private int slot39 = 39;
	private int slot40 = 40;
	private int slot41 = 41;
	private int slot42 = 42;
	private int slot43 = 43;
	private int slot44 = 44;
	private int slot45 = 45;
	private int slot46 = 46;
	private int slot47 = 47;
	private int slot48 = 48;
	private int slot49 = 49;
	
	/**
	 * This group runs from slot50 to slot76, which is 27 fields, two more than each earlier group.
	 * Group size has no effect on any getter, since each getter names its field directly.
	 */
	private int slot50 = 50;
	private int slot51 = 51;
	private int slot52 = 52;
	private int slot53 = 53;
	private int slot54 = 54;
	private int slot55 = 55;
	private int slot56 = 56;
	private int slot57 = 57;
	private int slot58 = 58;
	private int slot59 = 59;
	private int slot60 = 60;
	private int slot61 = 61;
	private int slot62 = 62;
	private int slot63 = 63;
	private int slot64 = 64;
	private int slot65 = 65;
	private int slot66 = 66;
	private int slot67 = 67;
	private int slot68 = 68;
	private int slot69 = 69;
	private int slot70 = 70;
	private int slot71 = 71;
	private int slot72 = 72;
	private int slot73 = 73;
	private int slot74 = 74;
	private int slot75 = 75;
	private int slot76 = 76;
	
	/**
	 * Every instance carries all 109 fields, so each new SlotTable stores 109 × 4 = 436 bytes of
	 * int data plus object overhead, even if a caller reads only one getter.
	 */
	private int slot77 = 77;
	private int slot78 = 78;
	private int slot79 = 79;
	private int slot80 = 80;
	private int slot81 = 81;
	private int slot82 = 82;
	private int slot83 = 83;
	private int slot84 = 84;
	private int slot85 = 85;
	private int slot86 = 86;
	private int slot87 = 87;
	private int slot88 = 88;
	private int slot89 = 89;
	private int slot90 = 90;
	private int slot91 = 91;
	private int slot92 = 92;
	private int slot93 = 93;
	private int slot94 = 94;
	private int slot95 = 95;
	private int slot96 = 96;
	private int slot97 = 97;
	private int slot98 = 98;
	private int slot99 = 99;
	private int slot100 = 100;
	private int slot101 = 101;
	private int slot102 = 102;
	
	/**
	 * Java runs instance field initializers in textual order. So during construction slot108,
	 * declared first, is assigned before slot0, and slot107 here is assigned last. No initializer
	 * reads another field, so this order cannot change a result.
	 */
	private int slot103 = 103;
	private int slot104 = 104;
	private int slot105 = 105;
	private int slot106 = 106;
	private int slot107 = 107;
	
	/**
	 * Each override returns its field with no range check and no computation. For example,
	 * getItem0 returns 0 and getItem107 returns 107.
	 */
	@Override
	public int getItem0() {
		// The method reads slot0 instead of returning a literal, so changing slot0's initializer
		// changes this result with no edit to the method.
		return slot0;
	}
	@Override
	public int getItem1() {
		return slot1;
	}
	@Override
	public int getItem2() {
		return slot2;
	}
	@Override
	public int getItem3() {
		return slot3;
	}
	@Override
	public int getItem4() {
		return slot4;
	}
	@Override
	public int getItem5() {
		return slot5;
	}
	@Override
	public int getItem6() {
		return slot6;
	}
	@Override
	public int getItem7() {
		return slot7;
	}
	@Override
	public int getItem8() {
		return slot8;
	}
	@Override
	public int getItem9() {
		return slot9;
	}
	@Override
	public int getItem10() {
		return slot10;
	}
	@Override
	public int getItem11() {
		return slot11;
	}
	@Override
	public int getItem12() {
		return slot12;
	}
	@Override
	public int getItem13() {
		return slot13;
	}
	@Override
	public int getItem14() {
		return slot14;
	}
	@Override
	public int getItem15() {
		return slot15;
	}
	@Override
	public int getItem16() {
		return slot16;
	}
	@Override
	public int getItem17() {
		return slot17;
	}
	@Override
	public int getItem18() {
		return slot18;
	}
	@Override
	public int getItem19() {
		return slot19;
	}
	@Override
	public int getItem20() {
		return slot20;
	}
	@Override
	public int getItem21() {
		return slot21;
	}
	@Override
	public int getItem22() {
		return slot22;
	}
	@Override
	public int getItem23() {
		return slot23;
	}
	@Override
	public int getItem24() {
		return slot24;
	}
	/**
	 * Getters are listed in the same order as the fields, so getItem25 here lines up with the
	 * second field group. Keeping that order makes a wrong field name, such as returning slot26
	 * from getItem25, easier to spot.
	 */
	@Override
	public int getItem25() {
		return slot25;
	}
	@Override
	public int getItem26() {
		return slot26;
	}
	@Override
	public int getItem27() {
		return slot27;
	}
	@Override
	public int getItem28() {
		return slot28;
	}
	@Override
	public int getItem29() {
		return slot29;
	}
	@Override
	public int getItem30() {
		return slot30;
	}
	@Override
	public int getItem31() {
		return slot31;
	}
	@Override
	public int getItem32() {
		return slot32;
	}
	@Override
	public int getItem33() {
		return slot33;
	}
	@Override
	public int getItem34() {
		return slot34;
	}
	@Override
	public int getItem35() {
		return slot35;
	}
	@Override
	public int getItem36() {
		return slot36;
	}
	@Override
	public int getItem37() {
		return slot37;
	}
	@Override
	public int getItem38() {
		return slot38;
	}
	@Override
	public int getItem39() {
		return slot39;
	}
	@Override
	public int getItem40() {
		return slot40;
	}
	@Override
	public int getItem41() {
		return slot41;
	}
	@Override
	public int getItem42() {
		return slot42;
	}
	@Override
	public int getItem43() {
		return slot43;
	}
	@Override
	public int getItem44() {
		return slot44;
	}
	@Override
	public int getItem45() {
		return slot45;
	}
	@Override
	public int getItem46() {
		return slot46;
	}
	@Override
	public int getItem47() {
		return slot47;
	}
	@Override
	public int getItem48() {
		return slot48;
	}
	@Override
	public int getItem49() {
		return slot49;
	}
	/**
	 * No getter takes an argument, so there is no index to range-check. A caller that picks an
	 * entry at run time must pick the method, for example getItem50 for entry 50, and this class
	 * has no lookup by number.
	 */
	@Override
	public int getItem50() {
		return slot50;
	}
	@Override
	public int getItem51() {
		return slot51;
	}
	@Override
	public int getItem52() {
		return slot52;
	}
	@Override
	public int getItem53() {
		return slot53;
	}
	@Override
	public int getItem54() {
		return slot54;
	}
	@Override
	public int getItem55() {
		return slot55;
	}
	@Override
	public int getItem56() {
		return slot56;
	}
	@Override
	public int getItem57() {
		return slot57;
	}
	@Override
	public int getItem58() {
		return slot58;
	}
	@Override
	public int getItem59() {
		return slot59;
	}
	@Override
	public int getItem60() {
		return slot60;
	}
	@Override
	public int getItem61() {
		return slot61;
	}
	@Override
	public int getItem62() {
		return slot62;
	}
	@Override
	public int getItem63() {
		return slot63;
	}
	@Override
	public int getItem64() {
		return slot64;
	}
	@Override
	public int getItem65() {
		return slot65;
	}
	@Override
	public int getItem66() {
		return slot66;
	}
	@Override
	public int getItem67() {
		return slot67;
	}
	@Override
	public int getItem68() {
		return slot68;
	}
	@Override
	public int getItem69() {
		return slot69;
	}
	@Override
	public int getItem70() {
		return slot70;
	}
	@Override
	public int getItem71() {
		return slot71;
	}
	@Override
	public int getItem72() {
		return slot72;
	}
	@Override
	public int getItem73() {
		return slot73;
	}
	@Override
	public int getItem74() {
		return slot74;
	}
	@Override
	public int getItem75() {
		return slot75;
	}
	@Override
	public int getItem76() {
		return slot76;
	}
	/**
	 * getItem77 returns slot77, which starts the fourth field group. As in the other groups,
	 * editing one initializer, say slot77 = 0, would make only getItem77 return 0.
	 */
	@Override
	public int getItem77() {
		return slot77;
	}
	@Override
	public int getItem78() {
		return slot78;
	}
	@Override
	public int getItem79() {
		return slot79;
	}
	@Override
	public int getItem80() {
		return slot80;
	}
	@Override
	public int getItem81() {
		return slot81;
	}
	@Override
	public int getItem82() {
		return slot82;
	}
	@Override
	public int getItem83() {
		return slot83;
	}
	@Override
	public int getItem84() {
		return slot84;
	}
	@Override
	public int getItem85() {
		return slot85;
	}
	@Override
	public int getItem86() {
		return slot86;
	}
	@Override
	public int getItem87() {
		return slot87;
	}
	@Override
	public int getItem88() {
		return slot88;
	}
	@Override
	public int getItem89() {
		return slot89;
	}
	@Override
	public int getItem90() {
		return slot90;
	}
	@Override
	public int getItem91() {
		return slot91;
	}
	@Override
	public int getItem92() {
		return slot92;
	}
	@Override
	public int getItem93() {
		return slot93;
	}
	@Override
	public int getItem94() {
		return slot94;
	}
	@Override
	public int getItem95() {
		return slot95;
	}
	@Override
	public int getItem96() {
		return slot96;
	}
	@Override
	public int getItem97() {
		return slot97;
	}
	@Override
	public int getItem98() {
		return slot98;
	}
	@Override
	public int getItem99() {
		return slot99;
	}
	@Override
	public int getItem100() {
		return slot100;
	}
	@Override
	public int getItem101() {
		return slot101;
	}
	@Override
	public int getItem102() {
		return slot102;
	}
	/**
	 * The last group of in-order getters covers getItem103 to getItem107, matching the five-field
	 * group slot103 to slot107.
	 */
	@Override
	public int getItem103() {
		return slot103;
	}
	@Override
	public int getItem104() {
		return slot104;
	}
	@Override
	public int getItem105() {
		return slot105;
	}
	@Override
	public int getItem106() {
		return slot106;
	}
	@Override
	public int getItem107() {
		return slot107;
	}
	/**
	 * Counting from getItem0, the getters stop at getItem108, giving 109 methods in all. This
	 * class has no method for an entry above 108, so a caller cannot ask it for one.
	 */
	@Override
	public int getItem108() {
		// This method reads the field declared above slot0, yet it returns the same kind of value
		// as every other getter, because no getter depends on where its field is declared.
		return slot108;
	}
}
