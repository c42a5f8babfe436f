/*
 * Picks one family of size-specific tables from a screen-size name and publishes them through
 * public static fields that the rest of the game reads. setScreenSize builds the chosen tables and
 * wraps them. It then copies frame numbers and tuning values out of them into static fields of
 * FrameData, Level, GameState, GameScreen, Enemy, Walker and PlayerSprite. Those copies are taken
 * once per call, so the other classes only see a new table set after setScreenSize runs again.
 * Until the first call every wrapper field and resources is null, and Text's static initialiser
 * already reads Assets.sprites.
 */
package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.mtm2.constants.PairSource;
import uk.co.ixtaza.mtm2.constants.QuintSource;
import uk.co.ixtaza.mtm2.constants.ScreenMetrics;
import uk.co.ixtaza.mtm2.constants.IndexSet;
import uk.co.ixtaza.mtm2.constants.IndexTable;
import uk.co.ixtaza.mtm2.constants.impl.IndexedValues;
import uk.co.ixtaza.mtm2.constants.impl.LevelConfig;
import uk.co.ixtaza.mtm2.constants.impl.PairImpl;
import uk.co.ixtaza.mtm2.constants.impl.QuintImpl;
import uk.co.ixtaza.mtm2.constants.impl.TileCodes;
import uk.co.ixtaza.mtm2.constants.impl.ValueTableImpl;
import uk.co.ixtaza.mtm2.levels.Choice;
import uk.co.ixtaza.mtm2.levels.LevelCodes;
import uk.co.ixtaza.mtm2.levels.LevelSettings;
import uk.co.ixtaza.mtm2.levels.SlotCodes;
import uk.co.ixtaza.mtm2.levels.SlotIndexTable;
import uk.co.ixtaza.mtm2.levels.Toggle;
import uk.co.ixtaza.mtm2.slots.FiveIndexTable;
import uk.co.ixtaza.mtm2.slots.FrameTable;
import uk.co.ixtaza.mtm2.slots.IndexSetTable;
import uk.co.ixtaza.mtm2.slots.ItemIndexTable;
import uk.co.ixtaza.mtm2.slots.PairIndexTable;
import uk.co.ixtaza.mtm2.slots.SlotTable;

public class Assets {
	
	public static ItemIndexes graphics = null;
	public static Coordinates decorations = null;
	public static GameConfig fonts = null;
	public static FileTable kinds = null;
	public static Settings sprites = null;
	public static Storage keyTiles = null;
	public static ScreenMetrics resources = null;
	/**
	 * Holds only the name last passed to setScreenSize; the initial value selects nothing by
	 * itself, since the tables stay null until that method runs.
	 */
	public static String screenSize = "wvga";
	
	/**
	 * Copies values by position. Slot 4 of itemFrames and lockFrames and slot 5 of bannerFrames
	 * take graphics.blank in place of a lettered frame, so code indexing these arrays must keep
	 * that layout.
	 */
	private static void bindResources() {
	
		FrameData.labelFrames[0] = sprites.labelA;
		FrameData.labelFrames[1] = sprites.labelB;
		FrameData.labelFrames[2] = sprites.labelC;
		FrameData.labelFrames[3] = sprites.labelD;
		
		FrameData.itemFrames[0] = graphics.itemA;
		FrameData.itemFrames[1] = graphics.itemB;
		FrameData.itemFrames[2] = graphics.itemC;
		FrameData.itemFrames[3] = graphics.itemD;
		FrameData.itemFrames[4] = graphics.blank;
		FrameData.itemFrames[5] = graphics.itemE;
		
		FrameData.lockFrames[0] = graphics.lockA;
		FrameData.lockFrames[1] = graphics.lockB;
		FrameData.lockFrames[2] = graphics.lockC;
		FrameData.lockFrames[3] = graphics.lockD;
		FrameData.lockFrames[4] = graphics.blank;
		FrameData.lockFrames[5] = graphics.lockE;
		
		FrameData.bannerFrames[0] = graphics.bannerA;
		FrameData.bannerFrames[1] = graphics.bannerB;
		FrameData.bannerFrames[2] = graphics.bannerC;
		FrameData.bannerFrames[3] = graphics.bannerD;
		FrameData.bannerFrames[4] = graphics.bannerE;
		FrameData.bannerFrames[5] = graphics.blank;
		
		// Values come from the ScreenMetrics chosen in setScreenSize: LevelSettings for qvga and
		// wqvga, LevelConfig for hvga, FrameTable otherwise.
		Level.tickLength = resources.getTickLength();
		
		GameState.maxSpeed = resources.getMaxSpeed();
		GameState.stepSize = resources.getPlayerStepSize();
		GameState.minSpeed = resources.getMinSpeed();
		GameState.runLimit = resources.getRunLimit();
		GameState.boostLimit = resources.getBoostLimit();
		GameState.limitBase = resources.getLimitBase();
		GameState.limitBoosted = resources.getLimitBoosted();
		
		GameScreen.padding = resources.getScreenPadding();
		GameScreen.margin = resources.getScreenMargin();
		GameScreen.menuHeight = resources.getMenuHeight();
		
		Enemy.walkSpeed = resources.getWalkSpeed();
		Enemy.nearSight = resources.getNearSight();
		Enemy.farSight = resources.getFarSight();
		Enemy.stepSize = resources.getStepSize();
		
		Walker.SLOW_SPEED = resources.getSlowSpeed();
		Walker.FAST_SPEED = resources.getFastSpeed();
		Walker.MARGIN = resources.getMargin();
		Walker.REACH = resources.getReach();
		Walker.SIGHT = resources.getSight();
		Walker.ATTACK_RANGE = resources.getAttackRange();
		
		PlayerSprite.jumpVelocity = resources.getJumpVelocity();
		PlayerSprite.walkSpeed = resources.getPlayerWalkSpeed();
		PlayerSprite.maxWidth = resources.getMaxWidth();
	}
	
	/**
	 * Matches the name case-insensitively. "QVGA" and "wqvga" share one table set and "hvga" has
	 * its own. Any other string, including null (equalsIgnoreCase returns false for it), falls
	 * through to the same tables as "wvga". The name is stored exactly as given.
	 */
	public static void setScreenSize(String size) {
	
		screenSize = size;
		PairSource pairs = null;
		QuintSource quints = null;
		uk.co.ixtaza.mtm2.constants.ItemIndexes values = null;
		IndexSet indexes = null;
		IndexTable codes = null;
		IndexTable table = null;
		
		if ("qvga".equalsIgnoreCase(size) || "wqvga".equalsIgnoreCase(size)) {
			pairs = new Toggle();
			quints = new Choice();
			values = new LevelCodes();
			indexes = new SlotCodes();
			// codes doubles as table in every branch, so sprites and keyTiles below wrap the same
			// IndexTable object.
			codes = new SlotIndexTable();
			table = codes;
			resources = new LevelSettings();
		}
		else if ("hvga".equalsIgnoreCase(size)) {
			pairs = new PairImpl();
			quints = new QuintImpl();
			values = new ValueTableImpl();
			indexes = new IndexedValues();
			codes = new TileCodes();
			table = codes;
			resources = new LevelConfig();
		}
		else if ("wvga".equalsIgnoreCase(size)) {
			pairs = new PairIndexTable();
			quints = new FiveIndexTable();
			values = new ItemIndexTable();
			indexes = new IndexSetTable();
			codes = new SlotTable();
			table = codes;
			resources = new FrameTable();
		}
		else {
			pairs = new PairIndexTable();
			quints = new FiveIndexTable();
			values = new ItemIndexTable();
			indexes = new IndexSetTable();
			codes = new SlotTable();
			table = codes;
			resources = new FrameTable();
		}
		
		// The wrappers are built only after a table set is chosen. bindResources comes last
		// because it reads graphics, sprites and resources.
		graphics = new ItemIndexes(values);
		decorations = new Coordinates(pairs);
		fonts = new GameConfig(quints);
		kinds = new FileTable(indexes);
		sprites = new Settings(codes);
		keyTiles = new Storage(table);
		bindResources();
	}
}
