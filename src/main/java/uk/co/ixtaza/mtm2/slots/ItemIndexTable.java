/*
 * Implements ItemIndexes with 68 constant int values, item0 through item67, where each getItemN
 * returns the private field itemN initialised to N, so getItem0 gives 0 and getItem67 gives 67.
 * The class keeps no shared state: the fields are per-instance and non-static, and nothing here
 * assigns them after construction, so repeated calls on any instance return the same value.
 */
package uk.co.ixtaza.mtm2.slots;

import uk.co.ixtaza.mtm2.constants.ItemIndexes;

/**
 * Callers receive the number named by the getter. Renumbering a field without its getter, or the
 * reverse, would silently shift the value a caller gets, since no check ties the two together.
 */
public class ItemIndexTable implements ItemIndexes {
   /**
    * item67 is declared first yet its getter comes last; declaration order has no effect on the
    * values returned.
    */
   private int item67 = 67;
   /**
    * From item0 to item66 the fields run without gaps, so together with item67 they cover every
    * integer from 0 to 67 exactly once.
    */
   private int item0 = 0;
   private int item1 = 1;
   private int item2 = 2;
   private int item3 = 3;
   private int item4 = 4;
   private int item5 = 5;
   private int item6 = 6;
   private int item7 = 7;
   private int item8 = 8;
   private int item9 = 9;
   private int item10 = 10;
   private int item11 = 11;
   private int item12 = 12;
   private int item13 = 13;
   private int item14 = 14;
   private int item15 = 15;
   private int item16 = 16;
   private int item17 = 17;
   private int item18 = 18;
   private int item19 = 19;
   private int item20 = 20;
   private int item21 = 21;
   private int item22 = 22;
   private int item23 = 23;
   private int item24 = 24;
   private int item25 = 25;
   private int item26 = 26;
   private int item27 = 27;
   private int item28 = 28;
   private int item29 = 29;
   private int item30 = 30;
   private int item31 = 31;
   private int item32 = 32;
   private int item33 = 33;
   private int item34 = 34;
   private int item35 = 35;
   private int item36 = 36;
   private int item37 = 37;
   private int item38 = 38;
   private int item39 = 39;
   private int item40 = 40;
   private int item41 = 41;
   private int item42 = 42;
   private int item43 = 43;
   private int item44 = 44;
   private int item45 = 45;
   private int item46 = 46;
   private int item47 = 47;
   private int item48 = 48;
   private int item49 = 49;
   private int item50 = 50;
   private int item51 = 51;
   private int item52 = 52;
   private int item53 = 53;
   private int item54 = 54;
   private int item55 = 55;
   private int item56 = 56;
   private int item57 = 57;
   private int item58 = 58;
   private int item59 = 59;
   private int item60 = 60;
   private int item61 = 61;
   private int item62 = 62;
   private int item63 = 63;
   private int item64 = 64;
   private int item65 = 65;
   private int item66 = 66;

   /**
    * Each getter returns its field directly with no computation; for example getItem30 reads
    * item30 and returns 30.
    */
   @Override public int getItem0() { return item0; }
   @Override public int getItem1() { return item1; }
   @Override public int getItem2() { return item2; }
   @Override public int getItem3() { return item3; }
   @Override public int getItem4() { return item4; }
   @Override public int getItem5() { return item5; }
   @Override public int getItem6() { return item6; }
   @Override public int getItem7() { return item7; }
   @Override public int getItem8() { return item8; }
   @Override public int getItem9() { return item9; }
   @Override public int getItem10() { return item10; }
   @Override public int getItem11() { return item11; }
   @Override public int getItem12() { return item12; }
   @Override public int getItem13() { return item13; }
   @Override public int getItem14() { return item14; }
   @Override public int getItem15() { return item15; }
   @Override public int getItem16() { return item16; }
   @Override public int getItem17() { return item17; }
   @Override public int getItem18() { return item18; }
   @Override public int getItem19() { return item19; }
   @Override public int getItem20() { return item20; }
   @Override public int getItem21() { return item21; }
   @Override public int getItem22() { return item22; }
   @Override public int getItem23() { return item23; }
   @Override public int getItem24() { return item24; }
   @Override public int getItem25() { return item25; }
   @Override public int getItem26() { return item26; }
   @Override public int getItem27() { return item27; }
   @Override public int getItem28() { return item28; }
   @Override public int getItem29() { return item29; }
   @Override public int getItem30() { return item30; }
   @Override public int getItem31() { return item31; }
   @Override public int getItem32() { return item32; }
   @Override public int getItem33() { return item33; }
   @Override public int getItem34() { return item34; }
   @Override public int getItem35() { return item35; }
   @Override public int getItem36() { return item36; }
   @Override public int getItem37() { return item37; }
   @Override public int getItem38() { return item38; }
   @Override public int getItem39() { return item39; }
   @Override public int getItem40() { return item40; }
   @Override public int getItem41() { return item41; }
   @Override public int getItem42() { return item42; }
   @Override public int getItem43() { return item43; }
   @Override public int getItem44() { return item44; }
   @Override public int getItem45() { return item45; }
   @Override public int getItem46() { return item46; }
   @Override public int getItem47() { return item47; }
   @Override public int getItem48() { return item48; }
   @Override public int getItem49() { return item49; }
   @Override public int getItem50() { return item50; }
   @Override public int getItem51() { return item51; }
   @Override public int getItem52() { return item52; }
   @Override public int getItem53() { return item53; }
   @Override public int getItem54() { return item54; }
   @Override public int getItem55() { return item55; }
   @Override public int getItem56() { return item56; }
   @Override public int getItem57() { return item57; }
   @Override public int getItem58() { return item58; }
   @Override public int getItem59() { return item59; }
   @Override public int getItem60() { return item60; }
   @Override public int getItem61() { return item61; }
   @Override public int getItem62() { return item62; }
   @Override public int getItem63() { return item63; }
   @Override public int getItem64() { return item64; }
   @Override public int getItem65() { return item65; }
   @Override public int getItem66() { return item66; }
   /**
    * getItem67 returns the first-declared field, 67, and closes the 68 getters that pair one to
    * one with the 68 fields.
    */
   @Override public int getItem67() { return item67; }
}
