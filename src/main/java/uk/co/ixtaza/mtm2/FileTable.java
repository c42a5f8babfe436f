/*
 * Turns one IndexSet of level-file kind codes into named fields, read once at construction and
 * never changed. Items 0 to 21 and item 24 are read in order, and the last three fields copy
 * earlier ones rather than reading new items.
 */
package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.mtm2.constants.IndexSet;

/**
 * The kind codes of levels.m2l: level objects, and walker, enemy and player for the enemies.
 * Decorations and menu items are stored from 0 and shifted past the object kinds by BASE.
 * Pickups of every value become PICKUP when loaded, and those are what a respawn resets.
 */
public class FileTable {

	public final int DROPPER;
	public final int MOVER_HORIZONTAL;
	public final int MOVER_VERTICAL;
	public final int MOVER_DIAGONAL;
	public final int PICKUP;
	public final int COBWEB;
	public final int GROUP;
	public final int GRAVITY;
	public final int SPIDER;
	public final int WATERFALL;
	public final int CHAIN;
	public final int PICKUP_50;
	public final int PICKUP_75;
	public final int PICKUP_150;
	public final int PICKUP_300;
	public final int PICKUP_1000;
	public final int PICKUP_NONE;
	public final int PICKUP_LEFT;
	public final int PICKUP_RIGHT;
	public final int walker;
	public final int enemy;
	public final int player;
	public final int BASE;
	public final int decorationBase;
	public final int offset;
	public final int resettable;

	/**
	 * Each field takes the item at its own position, so changing the order here changes how every
	 * level is read.
	 */
	public FileTable(IndexSet table) {
		DROPPER = table.getItem0();
		MOVER_HORIZONTAL = table.getItem1();
		MOVER_VERTICAL = table.getItem2();
		MOVER_DIAGONAL = table.getItem3();
		PICKUP = table.getItem4();
		COBWEB = table.getItem5();
		GROUP = table.getItem6();
		GRAVITY = table.getItem7();
		SPIDER = table.getItem8();
		WATERFALL = table.getItem9();
		CHAIN = table.getItem10();
		PICKUP_50 = table.getItem11();
		PICKUP_75 = table.getItem12();
		PICKUP_150 = table.getItem13();
		PICKUP_300 = table.getItem14();
		PICKUP_1000 = table.getItem15();
		PICKUP_NONE = table.getItem16();
		PICKUP_LEFT = table.getItem17();
		PICKUP_RIGHT = table.getItem18();
		walker = table.getItem19();
		enemy = table.getItem20();
		player = table.getItem21();
		// Decorations and menu items stored from 0 are shifted by this: with a BASE of 30, stored
		// kind 2 becomes 32.
		BASE = table.getItem24();
		decorationBase = BASE;
		offset = BASE;
		// decorationBase and offset equal BASE, and resettable equals PICKUP, because pickups of
		// every value are loaded as PICKUP.
		resettable = PICKUP;
	}
}
