package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.mtm2.constants.PairSource;
import uk.co.ixtaza.mtm2.constants.QuintSource;
import uk.co.ixtaza.mtm2.constants.ScreenMetrics;
import uk.co.ixtaza.mtm2.constants.IndexSet;
import uk.co.ixtaza.mtm2.constants.ValueTable;
import uk.co.ixtaza.mtm2.constants.IndexTable;
import uk.co.ixtaza.mtm2.constants.impl.TileCodes;
import uk.co.ixtaza.mtm2.constants.hvga.HvgaIndexSet;
import uk.co.ixtaza.mtm2.constants.hvga.HvgaIndexTable;
import uk.co.ixtaza.mtm2.constants.hvga.HvgaPairSource;
import uk.co.ixtaza.mtm2.constants.hvga.HvgaQuintSource;
import uk.co.ixtaza.mtm2.constants.hvga.HvgaScreenMetrics;
import uk.co.ixtaza.mtm2.constants.hvga.HvgaTileCodes;
import uk.co.ixtaza.mtm2.constants.hvga.HvgaValueTable;
import uk.co.ixtaza.mtm2.constants.qvga.QvgaIndexSet;
import uk.co.ixtaza.mtm2.constants.qvga.QvgaIndexTable;
import uk.co.ixtaza.mtm2.constants.qvga.QvgaPairSource;
import uk.co.ixtaza.mtm2.constants.qvga.QvgaQuintSource;
import uk.co.ixtaza.mtm2.constants.qvga.QvgaScreenMetrics;
import uk.co.ixtaza.mtm2.constants.qvga.QvgaTileCodes;
import uk.co.ixtaza.mtm2.constants.qvga.QvgaValueTable;
import uk.co.ixtaza.mtm2.constants.wvga.WvgaIndexSet;
import uk.co.ixtaza.mtm2.constants.wvga.WvgaIndexTable;
import uk.co.ixtaza.mtm2.constants.wvga.WvgaPairSource;
import uk.co.ixtaza.mtm2.constants.wvga.WvgaQuintSource;
import uk.co.ixtaza.mtm2.constants.wvga.WvgaScreenMetrics;
import uk.co.ixtaza.mtm2.constants.wvga.WvgaTileCodes;
import uk.co.ixtaza.mtm2.constants.wvga.WvgaValueTable;

/**
 * Per-screen-size asset tables. Every field except screenSize is null until setScreenSize runs.
 */
public class Assets {
	
	public static ItemIndexes graphics = null;
	public static Coordinates audio = null;
	public static GameConfig input = null;
	public static FileTable files = null;
	public static Settings settings = null;
	public static Storage storage = null;
	public static ScreenMetrics resources = null;
	public static String screenSize = "wvga";
	
	/**
	 * Pushes values into static fields of other classes. They keep these values until the next
	 * setScreenSize.
	 */
	private static void bindResources() {
	
		FrameData.labelFrames[0] = settings.labelA;
		FrameData.labelFrames[1] = settings.labelB;
		FrameData.labelFrames[2] = settings.labelC;
		FrameData.labelFrames[3] = settings.labelD;
		
		FrameData.itemFrames[0] = graphics.itemA;
		FrameData.itemFrames[1] = graphics.itemB;
		FrameData.itemFrames[2] = graphics.itemC;
		FrameData.itemFrames[3] = graphics.itemD;
		// blank fills one slot in each six-entry table: slot 4 for items and locks, slot 5 for
		// banners. This keeps the indices aligned across tables.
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
		
		LevelSettings.tickLength = resources.getTickLength();
		
		PlayerController.walkLeftSprite = resources.getWalkLeft();
		PlayerController.runRightSprite = resources.getRunRight();
		PlayerController.fallSprite = resources.getFall();
		PlayerController.deathSprite = resources.getDeath();
		PlayerController.landSprite = resources.getLand();
		PlayerController.bounceSprite = resources.getBounce();
		PlayerController.spinSprite = resources.getSpin();
		
		GameScreen.leftButtonY = resources.getLeftButtonY();
		GameScreen.margin = resources.getScreenMargin();
		GameScreen.rightButtonX = resources.getRightButtonX();
		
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
		
		Platform.width = resources.getPlatformWidth();
		Platform.height = resources.getPlatformHeight();
		Platform.speed = resources.getPlatformSpeed();
	}
	
	public static void setScreenSize(String size) {
	
		screenSize = size;
		PairSource pairs = null;
		QuintSource quints = null;
		ValueTable values = null;
		IndexSet indexes = null;
		TileCodes codes = null;
		IndexTable table = null;
		
		// Case-insensitive. qvga and wqvga share one set of tables.
		if ("qvga".equalsIgnoreCase(size) || "wqvga".equalsIgnoreCase(size)) {
			pairs = new QvgaPairSource();
			quints = new QvgaQuintSource();
			values = new QvgaValueTable();
			indexes = new QvgaIndexSet();
			codes = new QvgaTileCodes();
			table = new QvgaIndexTable();
			resources = new QvgaScreenMetrics();
		}
		else if ("hvga".equalsIgnoreCase(size)) {
			pairs = new HvgaPairSource();
			quints = new HvgaQuintSource();
			values = new HvgaValueTable();
			indexes = new HvgaIndexSet();
			codes = new HvgaTileCodes();
			table = new HvgaIndexTable();
			resources = new HvgaScreenMetrics();
		}
		else if ("wvga".equalsIgnoreCase(size)) {
			pairs = new WvgaPairSource();
			quints = new WvgaQuintSource();
			values = new WvgaValueTable();
			indexes = new WvgaIndexSet();
			codes = new WvgaTileCodes();
			table = new WvgaIndexTable();
			resources = new WvgaScreenMetrics();
		}
		else {
			pairs = new WvgaPairSource();
			quints = new WvgaQuintSource();
			values = new WvgaValueTable();
			indexes = new WvgaIndexSet();
			codes = new WvgaTileCodes();
			table = new WvgaIndexTable();
			resources = new WvgaScreenMetrics();
		}
		
		// The wrappers are built only after a table set is chosen. bindResources comes last
		// because it reads graphics, settings and resources.
		graphics = new ItemIndexes(pairs);
		audio = new Coordinates(quints);
		input = new GameConfig(values);
		files = new FileTable(indexes);
		settings = new Settings(codes);
		storage = new Storage(table);
		bindResources();
	}
}
