/*
 * Reads sprite ids from an IndexTable into named final fields, once and only in the constructor,
 * so drawing code names a sprite by role instead of by table position. Items 0 to 33 map one to
 * one in declaration order: ten HUD digits, four door labels, the chain pieces, the cobweb,
 * dropper, flag, mover, spider and water sprites, then the keyboard, level cell, three page
 * states, scroll and status bar.
 */
package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.mtm2.constants.IndexTable;

/**
 * Sprite ids in pic.ndx: HUD digits, door labels, the level objects' pieces and the menu art.
 * GameConstants holds the tile, HUD and zipline sprites, which follow these.
 */
public class Settings {

	public final int digit0;
	public final int digit1;
	public final int digit2;
	public final int digit3;
	public final int digit4;
	public final int digit5;
	public final int digit6;
	public final int digit7;
	public final int digit8;
	public final int digit9;
	public final int labelA;
	public final int labelB;
	public final int labelC;
	public final int labelD;
	public final int CHAIN_END_SPRITE;
	public final int CHAIN_LEFT_SPRITE;
	/**
	 * Each of the left, right and straight chain pieces has a plain and a wet sprite, and the wet
	 * one is always read from the item right after its plain one (15/16, 17/18, 19/20).
	 */
	public final int CHAIN_LEFT_WET_SPRITE;
	public final int CHAIN_RIGHT_SPRITE;
	public final int CHAIN_RIGHT_WET_SPRITE;
	public final int CHAIN_STRAIGHT_SPRITE;
	public final int CHAIN_STRAIGHT_WET_SPRITE;
	public final int COBWEB_SPRITE;
	public final int DROPPER_SPRITE;
	public final int FLAG_SPRITE;
	public final int MOVER_SPRITE;
	public final int SPIDER_SPRITE;
	public final int WATER_SPRITE;
	public final int keyboardSprite;
	public final int levelCell;
	public final int pageSelected;
	public final int pageCurrent;
	public final int pageNormal;
	public final int scrollSprite;
	public final int statusBar;

	/**
	 * Each field takes the item at its own position, with digit0 to digit9 from items 0 to 9 and
	 * statusBar from item 33. Reordering these calls changes which sprite a name stands for.
	 */
	public Settings(IndexTable table) {
		digit0 = table.getItem0();
		digit1 = table.getItem1();
		digit2 = table.getItem2();
		digit3 = table.getItem3();
		digit4 = table.getItem4();
		digit5 = table.getItem5();
		digit6 = table.getItem6();
		digit7 = table.getItem7();
		digit8 = table.getItem8();
		digit9 = table.getItem9();
		labelA = table.getItem10();
		labelB = table.getItem11();
		labelC = table.getItem12();
		labelD = table.getItem13();
		CHAIN_END_SPRITE = table.getItem14();
		CHAIN_LEFT_SPRITE = table.getItem15();
		CHAIN_LEFT_WET_SPRITE = table.getItem16();
		CHAIN_RIGHT_SPRITE = table.getItem17();
		CHAIN_RIGHT_WET_SPRITE = table.getItem18();
		CHAIN_STRAIGHT_SPRITE = table.getItem19();
		CHAIN_STRAIGHT_WET_SPRITE = table.getItem20();
		COBWEB_SPRITE = table.getItem21();
		DROPPER_SPRITE = table.getItem22();
		FLAG_SPRITE = table.getItem23();
		MOVER_SPRITE = table.getItem24();
		SPIDER_SPRITE = table.getItem25();
		WATER_SPRITE = table.getItem26();
		keyboardSprite = table.getItem27();
		levelCell = table.getItem28();
		pageSelected = table.getItem29();
		pageCurrent = table.getItem30();
		pageNormal = table.getItem31();
		scrollSprite = table.getItem32();
		statusBar = table.getItem33();
	}
}
