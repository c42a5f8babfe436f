/*
 * Copies animation sequence numbers from the table in uk.co.ixtaza.mtm2.constants into named final
 * fields, so game code reads a sequence by its role and not by item position. The constructor is
 * the one place the fields are set, and each keeps the value it read for the object's lifetime.
 * Items 0 to 41 map one to one in declaration order: the eight touch buttons, then the base and
 * object animations, then seven pickup sequences, then three runs of five for items, locks and
 * banners.
 */
package uk.co.ixtaza.mtm2;

/**
 * The animation sequences of anim.ani that the touch buttons, the level objects and the three
 * enemy kinds use. blank is the table's count, a sequence with nothing drawn. GameConstants.Anim
 * holds the player's sequences, which follow these.
 */
public class ItemIndexes {

	public final int leftButton;
	public final int rightButton;
	public final int centreButton;
	public final int upButton;
	public final int downButton;
	public final int menuButton;
	public final int helpButton;
	public final int exitButton;
	public final int BASE_ANIM;
	public final int COBWEB_START_ANIM;
	public final int COBWEB_LOOP_ANIM;
	public final int COBWEB_IDLE_ANIM;
	public final int DROPPER_ANIM;
	public final int GRAVITY_ANIM;
	public final int GROUP_ANIM;
	public final int GROUP_OVERLAY_ANIM;
	public final int GROUP_FRAME_ANIM;
	public final int SPIDER_ANIM;
	public final int MOVER_ANIM;
	public final int PICKUP_50_ANIM;
	public final int PICKUP_75_ANIM;
	public final int PICKUP_150_ANIM;
	public final int PICKUP_300_ANIM;
	public final int PICKUP_1000_ANIM;
	public final int PICKUP_NONE_ANIM;
	public final int PICKUP_LEFT_ANIM;
	public final int PICKUP_RIGHT_ANIM;
	public final int itemA;
	public final int itemB;
	public final int itemC;
	public final int itemD;
	public final int itemE;
	public final int lockA;
	public final int lockB;
	public final int lockC;
	public final int lockD;
	public final int lockE;
	public final int bannerA;
	public final int bannerB;
	public final int bannerC;
	public final int bannerD;
	public final int bannerE;
	public final int blank;

	/**
	 * The table is read only here, so it need not outlive this object, and a null table throws
	 * NullPointerException at the first getter. Items 42 to 66 are not read, and blank comes from
	 * item 67, which the interface's comment names as the count.
	 */
	public ItemIndexes(uk.co.ixtaza.mtm2.constants.ItemIndexes table) {
		leftButton = table.getItem0();
		rightButton = table.getItem1();
		centreButton = table.getItem2();
		upButton = table.getItem3();
		downButton = table.getItem4();
		menuButton = table.getItem5();
		helpButton = table.getItem6();
		exitButton = table.getItem7();
		BASE_ANIM = table.getItem8();
		COBWEB_START_ANIM = table.getItem9();
		COBWEB_LOOP_ANIM = table.getItem10();
		COBWEB_IDLE_ANIM = table.getItem11();
		DROPPER_ANIM = table.getItem12();
		GRAVITY_ANIM = table.getItem13();
		GROUP_ANIM = table.getItem14();
		GROUP_OVERLAY_ANIM = table.getItem15();
		GROUP_FRAME_ANIM = table.getItem16();
		SPIDER_ANIM = table.getItem17();
		MOVER_ANIM = table.getItem18();
		PICKUP_50_ANIM = table.getItem19();
		PICKUP_75_ANIM = table.getItem20();
		PICKUP_150_ANIM = table.getItem21();
		PICKUP_300_ANIM = table.getItem22();
		PICKUP_1000_ANIM = table.getItem23();
		PICKUP_NONE_ANIM = table.getItem24();
		PICKUP_LEFT_ANIM = table.getItem25();
		PICKUP_RIGHT_ANIM = table.getItem26();
		// itemA to itemE, lockA to lockE and bannerA to bannerE take three consecutive runs
		// (27-31, 32-36, 37-41), so each letter sits at the same offset within its run.
		itemA = table.getItem27();
		itemB = table.getItem28();
		itemC = table.getItem29();
		itemD = table.getItem30();
		itemE = table.getItem31();
		lockA = table.getItem32();
		lockB = table.getItem33();
		lockC = table.getItem34();
		lockD = table.getItem35();
		lockE = table.getItem36();
		bannerA = table.getItem37();
		bannerB = table.getItem38();
		bannerC = table.getItem39();
		bannerD = table.getItem40();
		bannerE = table.getItem41();
		blank = table.getItem67();
	}
}
