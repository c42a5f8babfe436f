/*
 * Implements IndexSet with 25 constant int values, where each getItemN returns the field itemN set
 * to N, from getItem0 giving 0 up to getItem24 giving 24. The fields are per-instance and nothing
 * in the class changes them, so every call returns the same number.
 */
package uk.co.ixtaza.mtm2.slots;

public class IndexSetTable implements uk.co.ixtaza.mtm2.constants.IndexSet {
   /**
    * item24 is declared ahead of item0 but still holds 24. Only the pairing of each field with its
    * getter decides a result, not the order of declarations.
    */
   private int item24 = 24;
   /**
    * item0 through item23 run without gaps, so with item24 the set covers 0 to 24 exactly once.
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

   /**
    * getItem24 leads the getters to match the field order, and it returns 24.
    */
   @Override public int getItem24() { return item24; }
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
}
