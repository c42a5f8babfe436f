/*
 * Supplies the IndexTable contract with 109 constant int values, where each getItemN getter
 * returns the private field itemN, which is initialised to N, so getItem0 gives 0 and getItem108
 * gives 108. Nothing in the class assigns these fields after construction, so every instance
 * answers the same way for its whole life. No lookup or arithmetic happens: the caller gets
 * exactly the number named by the getter it calls.
 */
package uk.co.ixtaza.mtm2.levels;

/**
 * The fields are per-object rather than static, so each instance carries its own copy of all 109
 * values and instances share no state.
 */
public class SlotIndexTable implements uk.co.ixtaza.mtm2.constants.IndexTable {
   /**
    * item108 sits first in the declaration order but still holds 108, because each field is
    * initialised from its own literal and declaration order has no effect on the values.
    */
   private int item108 = 108;
   /**
    * From here to item107 every field keeps the rule that its suffix equals its value. An entry
    * edited to break this would make getItemN stop returning N, and nothing in the class checks
    * it.
    */
   private int item0   = 0;
   private int item1   = 1;
   private int item2   = 2;
   private int item3   = 3;
   private int item4   = 4;
   private int item5   = 5;
   private int item6   = 6;
   private int item7   = 7;
   private int item8   = 8;
   private int item9   = 9;
   private int item10  = 10;
   private int item11  = 11;
   private int item12  = 12;
   private int item13  = 13;
   private int item14  = 14;
   private int item15  = 15;
   private int item16  = 16;
   private int item17  = 17;
   private int item18  = 18;
   private int item19  = 19;
   private int item20  = 20;
   private int item21  = 21;
   private int item22  = 22;
   private int item23  = 23;
   private int item24  = 24;
   private int item25  = 25;
   private int item26  = 26;
   private int item27  = 27;
   private int item28  = 28;
   private int item29  = 29;
   private int item30  = 30;
   private int item31  = 31;
   private int item32  = 32;
   private int item33  = 33;
   private int item34  = 34;
   private int item35  = 35;
   private int item36  = 36;
   private int item37  = 37;
   private int item38  = 38;
   private int item39  = 39;
   private int item40  = 40;
   private int item41  = 41;
   private int item42  = 42;
   private int item43  = 43;
   private int item44  = 44;
   private int item45  = 45;
   private int item46  = 46;
   private int item47  = 47;
   private int item48  = 48;
   private int item49  = 49;
   private int item50  = 50;
   private int item51  = 51;
   private int item52  = 52;
   private int item53  = 53;
   private int item54  = 54;
   private int item55  = 55;
   private int item56  = 56;
   private int item57  = 57;
   private int item58  = 58;
   private int item59  = 59;
   private int item60  = 60;
   private int item61  = 61;
   private int item62  = 62;
   private int item63  = 63;
   private int item64  = 64;
   private int item65  = 65;
   private int item66  = 66;
   private int item67  = 67;
   private int item68  = 68;
   private int item69  = 69;
   private int item70  = 70;
   private int item71  = 71;
   private int item72  = 72;
   private int item73  = 73;
   private int item74  = 74;
   private int item75  = 75;
   private int item76  = 76;
   private int item77  = 77;
   private int item78  = 78;
   private int item79  = 79;
   private int item80  = 80;
   private int item81  = 81;
   private int item82  = 82;
   private int item83  = 83;
   private int item84  = 84;
   private int item85  = 85;
   private int item86  = 86;
   private int item87  = 87;
   private int item88  = 88;
   private int item89  = 89;
   private int item90  = 90;
   private int item91  = 91;
   private int item92  = 92;
   private int item93  = 93;
   private int item94  = 94;
   private int item95  = 95;
   private int item96  = 96;
   private int item97  = 97;
   private int item98  = 98;
   private int item99  = 99;
   private int item100 = 100;
   private int item101 = 101;
   private int item102 = 102;
   private int item103 = 103;
   private int item104 = 104;
   private int item105 = 105;
   private int item106 = 106;
   /**
    * item107 ends the run, so together with item108 the values cover every integer from 0 to 108
    * exactly once, with no gaps or duplicates.
    */
   private int item107 = 107;

   /**
    * getItem108 comes first to mirror the field order, and like every getter here it returns its
    * field directly, 108 in this case.
    */
   @Override public int getItem108() { return item108; }
   /**
    * The getters from getItem0 up to getItem107 each read the field with the same number; for
    * example getItem42 reads item42 and returns 42.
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
   @Override public int getItem67() { return item67; }
   @Override public int getItem68() { return item68; }
   @Override public int getItem69() { return item69; }
   @Override public int getItem70() { return item70; }
   @Override public int getItem71() { return item71; }
   @Override public int getItem72() { return item72; }
   @Override public int getItem73() { return item73; }
   @Override public int getItem74() { return item74; }
   @Override public int getItem75() { return item75; }
   @Override public int getItem76() { return item76; }
   @Override public int getItem77() { return item77; }
   @Override public int getItem78() { return item78; }
   @Override public int getItem79() { return item79; }
   @Override public int getItem80() { return item80; }
   @Override public int getItem81() { return item81; }
   @Override public int getItem82() { return item82; }
   @Override public int getItem83() { return item83; }
   @Override public int getItem84() { return item84; }
   @Override public int getItem85() { return item85; }
   @Override public int getItem86() { return item86; }
   @Override public int getItem87() { return item87; }
   @Override public int getItem88() { return item88; }
   @Override public int getItem89() { return item89; }
   @Override public int getItem90() { return item90; }
   @Override public int getItem91() { return item91; }
   @Override public int getItem92() { return item92; }
   @Override public int getItem93() { return item93; }
   @Override public int getItem94() { return item94; }
   @Override public int getItem95() { return item95; }
   @Override public int getItem96() { return item96; }
   @Override public int getItem97() { return item97; }
   @Override public int getItem98() { return item98; }
   @Override public int getItem99() { return item99; }
   @Override public int getItem100() { return item100; }
   @Override public int getItem101() { return item101; }
   @Override public int getItem102() { return item102; }
   @Override public int getItem103() { return item103; }
   @Override public int getItem104() { return item104; }
   @Override public int getItem105() { return item105; }
   @Override public int getItem106() { return item106; }
   /**
    * getItem107 returns 107. With getItem108 above, the 109 getters pair one to one with the 109
    * fields.
    */
   @Override public int getItem107() { return item107; }
}
