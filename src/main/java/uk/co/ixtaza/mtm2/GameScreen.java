/*
 * Runs the game's screen. Android key and touch events become key codes and bit flags, a numeric
 * state machine advances in fixed 0.0425-second ticks, and the screen draws either the level or
 * the menu depending on the state. Every input path ends in setKeyPressed or setKeyReleased:
 * handleKeyEvent, handleTouchEvent and the touch-zone callbacks onEnter, onLeave and onStay.
 * updateState then reads pressedFlags once per tick, and update clears them afterwards. Most
 * fields are static and shared with MenuScreen, Level and GameState, so each change of state here
 * is normally paired with MenuScreen.enterState. Levels are read from a packed asset by loadLevel,
 * and score traffic goes through statsClient with onSending and onResponse.
 */
package uk.co.ixtaza.mtm2;

import android.os.Build;
import android.view.KeyEvent;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import uk.co.ixtaza.framework.AndroidKeyEvent;
import uk.co.ixtaza.framework.AndroidTouchEvent;
import uk.co.ixtaza.framework.Game;
import uk.co.ixtaza.framework.Graphics;
import uk.co.ixtaza.framework.Screen;

/**
 * The constructor registers this screen as the listener of MenuScreen, statsClient and touchZones,
 * so accept, onEnter, onLeave, onStay, onSending and onResponse are called from those objects
 * rather than from update.
 */
public class GameScreen extends Screen implements CollisionListener, FrameData, PairListener, ResponseListener {

	/**
	 * Gap between the screen's right edge and the top-right touch region in layoutButtons; it is
	 * doubled for that region's vertical offset.
	 */
	public static int padding = 14;
	/**
	 * Space that computeLayout puts between the buttons and the screen edges and between
	 * neighbouring buttons. Text widths in onResponse and state 9 subtract it twice, once for each
	 * side.
	 */
	public static int margin = 15;
	public static int menuHeight = 50;
	public static int bottomMargin = 60;

	/**
	 * Selects the branch taken in updateState, render and the key handlers. The value 99 stops
	 * update's tick loop and makes it call game.exit.
	 */
	public static byte state;
	/**
	 * Gates the start of a level. The first request opens menu state 13 with text 68 (or 81) and
	 * sets the flag, and each later request starts the level at once. In this file the flag is
	 * only ever set to true.
	 */
	public static boolean confirmShown;
	/**
	 * Written by pause when it leaves state 5 or 9.
	 */
	public static byte previousState = -1;
	/**
	 * The two most recent pressed key codes. Releasing the newer one makes the older one current
	 * again; see setKeyPressed.
	 */
	public static int lastKeyPressed=0, previousKey=0;
	/**
	 * Name-entry grid. Its letter slots become group-3 touch zones, and its handleInput runs in
	 * states 0, 3 and 6 while MenuScreen.menuState is 0.
	 */
	public static NameEntry tileMap=null;
	/**
	 * First int of levels.m2l, read by loadLevelCount and read again by every loadLevel.
	 */
	public static int levelCount = 0;

	/**
	 * Sprites created in the constructor. Their sizes drive computeLayout and the hit areas in
	 * layoutButtons, so they must exist before either runs.
	 */
	public static TileAnimator leftButton, rightButton, centreButton, upButton, downButton, menuButton, helpButton, exitButton; 
	/**
	 * Holds the hit regions: group 1 for the on-screen buttons, group 2 for menu entries and group
	 * 3 for name-entry letters. The group and id of a hit come back as id and button in onEnter,
	 * onLeave and onStay.
	 */
	public static CollisionGroup touchZones;
	/**
	 * Set true by menu key 13 and false by key 8. Later confirmation states use it to choose
	 * between exiting (99) or the pause screen and going back to menu state 3.
	 */
	private boolean menuRequested;
	/**
	 * Set by pause. While it is true, state 5 skips its game update and takes the pause branch on
	 * the next tick, which clears it.
	 */
	private static boolean pendingReset;
	/**
	 * Refreshed from game.hasFocus at the start of every update and before each state-5 game step.
	 */
	public static boolean hasFocus      = false;
	/**
	 * needsRedraw and updatePending are set together by pause and cleared together when audio
	 * resumes. update polls needsRedraw, so a resume that happened while the game was in the
	 * background is completed on a later frame.
	 */
	public static boolean needsRedraw 	= false;
	public static boolean pauseRequested= false;
	public static boolean updatePending	= false;

	/**
	 * Counts fixed ticks. It is reset to 0 when a level loads or restarts, so state 9 can wait for
	 * it to reach 20, long before the byte would wrap past 127.
	 */
	public static byte tickCounter;

	/**
	 * Seconds carried over between frames. After update's loop it is below 0.0425 unless the state
	 * became 99.
	 */
	private float tickAccumulator;
	private float frameTimer;
	public long lastStateChange; // time of the last state change (used by the splash screen)

	/**
	 * pressedFlags holds the flag of the latest press only, because setKeyPressed overwrites it,
	 * and it is cleared after each tick. heldFlags gathers presses and loses bits on release.
	 * releasedFlags holds the latest release.
	 */
	public static int pressedFlags, heldFlags, releasedFlags, lastKey;
	
	public static GServClient statsClient; // submitting statistics
	
	static int    cameraX, cameraY, screenWidth, screenHeight;
	/**
	 * Written by computeLayout and read back by layoutButtons, which calls computeLayout first so
	 * these values are current.
	 */
	public int leftButtonX = 0, leftButtonY=0, rightButtonX=0, rightButtonY=0,
				centreButtonX=0, centreButtonY=0, upButtonX=0, upButtonY=0, downButtonX=0, downButtonY=0,
				menuButtonX=0, menuButtonY=0, helpButtonX=0, helpButtonY=0, exitButtonX=0, exitButtonY=0;
	/**
	 * True only while selectLevel runs. While it is set, resume and resumeIfFocused do not restart
	 * music or effects.
	 */
	public boolean suppressFrame = false;

	public GameScreen(Game game) {
        super(game);
        
        pauseRequested = false;
        updatePending = false;

        // MenuScreen needs the graphics and this listener before the MenuScreen calls further
        // down.
        MenuScreen.screen = game.getGraphics();
        MenuScreen.setListener((PairListener) this);

        // The score service address can be replaced through the mtm2.scores.url system property.
        statsClient = new GServClient(System.getProperty("mtm2.scores.url", "http://scores.example/service"));
        if(statsClient != null){
	        statsClient.setListener(this);
        }

        // Hits on the regions added later to this group are reported back through the listener
        // callbacks of this screen.
        touchZones = new CollisionGroup(60);
        touchZones.setListener(this);
        menuRequested = false;
        
        pendingReset = false;
        
        cameraX = 0;
        cameraY = 0;
        
        // Screen size captured once at construction.
        screenWidth  = game.getGraphics().getWidth();
        screenHeight = game.getGraphics().getHeight();
        
        tileMap = new NameEntry(game);
        
        resetFlags();
        
        MenuScreen.clearAll();
        // Starts in state 1. Menu state 4 is set and then popped, so MenuScreen ends up on
        // whatever enterState left below it.
        state = 1;
        MenuScreen.enterState(this);
        MenuScreen.setMenuState((byte) 4, true);
        MenuScreen.popState();
        previousState = -1;
        tickCounter   = 0;
        tickAccumulator = 0.0F;
        frameTimer	  = 0.0F;
        
        // All eight sprites must be built before layoutButtons, which reads their widths and
        // heights.
        leftButton = new TileAnimator(Assets.graphics.leftButton);
        rightButton = new TileAnimator(Assets.graphics.rightButton);
		centreButton = new TileAnimator(Assets.graphics.centreButton);
		upButton = new TileAnimator(Assets.graphics.upButton);
		downButton = new TileAnimator(Assets.graphics.downButton);
		menuButton = new TileAnimator(Assets.graphics.menuButton);
		helpButton = new TileAnimator(Assets.graphics.helpButton);
        exitButton = new TileAnimator(Assets.graphics.exitButton);
		
		loadLevelCount(game);
		
		// record the time
		lastStateChange = System.currentTimeMillis();
    }

    // Enter default menu mode
	public void enterMenu(boolean paintMenu){
        MenuScreen.clearAll();   	
        state = 3;
        MenuScreen.enterState(this);
        startMusic();
        if(paintMenu) {
            game.setScreen(game.getGameScreen());
        }
	} // enterMenu
  
	public static void drawRectIfVisible(Graphics g, int x, int y, int width, int height, int color){
		
		// The visibility test uses a box one pixel wider and taller than the drawn rectangle.
		if(isVisible(g, x, y, width+1, height+1, true)){
			
			g.drawRect(x, y, width, height, color);
			
		} // if
		
	} // drawRectIfVisible
	
	public static void drawFilledRectIfVisible(Graphics g, int x, int y, int width, int height, int color){
		
		if(isVisible(g, x, y, width+1, height+1, true)){
			
			g.fillRect(x, y, width, height, color);
			
		} // if
		
	} // drawFilledRectIfVisible
	
	public static boolean isVisible(Graphics g, int x, int y, int width, int height, boolean update){
		
		return isVisible(g, x, y, width, height, g.getWidth(), g.getHeight(), update);
				
	} // isVisible
	
	public static boolean isVisible(Graphics g, int x, int y, int width, int height, int margin, int bottom, boolean update){
		
		return true;
		
	} // isVisible
    
    /**
     * Only states 5, 9 and 100 are drawn here; every other state is left to MenuScreen.paintFrame.
     */
    public final void render(Graphics g){
		      
        if(state == 5){
        	
			Level.render(g);
			
	} else if(state == 9){
		
			Level.render(g);
		
			// Draw level number + text if we're just coming into the level
			int x = game.getGraphics().getWidth()>>1;
			int y = game.getGraphics().getHeight()>>1;
			
			Text.drawText(g, Level.statusText, x, y-5, 40, 2); // Level x
			Text.drawStringAt(g, 43, x, y+5, 33, 2);
			
		} else if(state==100){
                            
            // Splash screen
            drawFilledRectIfVisible(g, 0, 0, g.getWidth(), g.getHeight(), -1);
            
            // Centres the title image once it is loaded. On an 800-wide screen, a 600-wide image
            // starts at (800-600)>>1 = 100.
            if(ResourceManager.titleScreen != null){
                g.drawImage(ResourceManager.titleScreen, (g.getWidth() - ResourceManager.titleScreen.getWidth()) >>1, (g.getHeight() - ResourceManager.titleScreen.getHeight()) >>1);
            } // if
            
        } else {
		
			MenuScreen.paintFrame(g);
			
		} // if       
	    
    } // render
    
    /**
     * Only calls SaveGame.save; openScoreboardEntry routes here.
     */
    public void openScoreboard(){
        SaveGame.save(game);
    } // openScoreboard
    
    /**
     * Reads just the leading int of levels.m2l. On any failure levelCount keeps its previous
     * value, and the stream is closed in finally.
     */
    public static void loadLevelCount(Game game){
		DataInputStream in = null;
		try {
			in = new DataInputStream( game.getFileIO().readAsset(game.getAssetPath()+"/common/levels.m2l") );
			if(in!=null){
				levelCount = in.readInt();
			}
		} catch (Exception e) {
		} finally {
			
			try {
				if(in!=null) in.close();
			} catch (Exception e) {
				System.gc();
			}
			
		} // try
    } // loadLevelCount
    
	/**
	 * Loads record levelIndex into Level's static fields, builds its tiles and objects, then runs
	 * GameState.init and layoutButtons. It returns false when the index is out of range or a read
	 * throws. In the second case Level may already be partly filled.
	 */
	private boolean loadLevel(int levelIndex){
		
		DataInputStream in = null;
		// The seed comes from the tick count before it is zeroed, so the level's random sequence
		// depends on how many ticks ran before loading.
		Level.random.setSeed(tickCounter); // seed the level's random sequence
		tickCounter = 0;
		Level.endTimer = 0;
		
		try {
			// render shows this text in state 9. The number is 1-based, so index 0 shows string 19
			// followed by " 1".
			Level.statusText = Text.getString(19)+" "+(levelIndex+1);
			
			in = new DataInputStream( game.getFileIO().readAsset(game.getAssetPath()+"/common/levels.m2l") );
			if(in!=null){
				
				levelCount = in.readInt();

				// The count is read fresh from the file, so levelCount is updated even when the
				// index is rejected.
				if((levelIndex<0)||(levelIndex>=levelCount)){

					in.close();
					in = null;
					return false;

				} // if

				// Seek to the correct place in the file
				int metadataSize = 4;
				int offset = 0;

				// After the count, the header holds one int offset per level. Reading offsets 0 to
				// levelIndex leaves the last one in offset, and metadataSize counts the bytes
				// consumed. For index 2 three offsets are read, metadataSize becomes 16, and
				// skipBytes(offset-16) lands on the absolute offset.
				for(int level=0; level<=levelIndex; level++){

					offset = in.readInt();
					metadataSize += 4;

				} // for

				in.skipBytes(offset-metadataSize);

				// Load game data now
				Level.timeLeft   = in.readShort(); // Time available
				// Keeps the full time so state 5 can restore timeLeft after a lost life.
				Level.levelTime  = Level.timeLeft;

				Level.startX = in.readShort(); // Start position
				Level.startY = in.readShort();

				// Terrain data follows
				final int width  = in.readByte();
				final int height = in.readByte();
				// Width and height are single signed bytes, in tiles. The pixel size multiplies
				// them by TileSet.tileBytes.
				Level.mapPixelWidth  = width *TileSet.tileBytes;
				Level.mapPixelHeight = height*TileSet.tileBytes;
				
				Level.tiles = new byte[width][height];
				Level.collectedCount = 0;
				Level.requiredCount  = 0;

	    		// Tiles are stored column by column, all y values for x=0 first, matching the
	    		// tiles[x][y] layout.
	    		for(int x=0; x<width; x++){

	    			for(int y=0; y<height; y++){

	    				final byte tile = in.readByte();
	    				Level.tiles[x][y] = tile;

	    				// Counts tiles strictly between keyTileMin and keyTileMax that have an
	    				// even value. Both counters were zeroed just above for the new level.
	    				if((tile<Assets.keyTiles.keyTileMax)&&(tile>Assets.keyTiles.keyTileMin)&&((tile&0x01)==0)){

	    					Level.requiredCount++; // increment number of required key units

	    				} // if

	    			} // for

	    		} // for

				// Decorations
				final byte decorations = in.readByte();

				// Counts are signed bytes, so a stored value above 127 reads as negative and, like
				// 0, skips the section. The previous Level.decorations array is then not replaced.
				if(decorations>0){

					Level.decorations = new Entity[decorations];

					for(int index=0; index<decorations; index++){

						Level.decorations[index] = new Entity();
						
						final byte  type = in.readByte();
						final short x 	 = in.readShort();
						final short y	 = in.readShort();
						// Decoration types are stored relative to decorationBase, and init gets no
						// stream, so each decoration record is exactly 5 bytes.
						Level.decorations[index].init(index, type+Assets.kinds.decorationBase, x, y, null, this);

					} // for

				} // if

				final byte entities = in.readByte();

				if(entities>0){

					Level.entities = new Entity[entities];

					for(int index=0; index<entities; index++){

						final byte  type = in.readByte();
						final short x 	 = in.readShort();
						final short y	 = in.readShort();
						Level.entities[index] = new Entity();
						// Entities get the stream, so init may read more bytes. The record length
						// past the first 5 bytes is decided there.
						Level.entities[index].init(index, type, x, y, in, this);

					} // for

				} // if

				final byte effects = in.readByte();

				if(effects>0){

					Level.effects = new Actor[effects];

					for(int index=0; index<effects; index++){

						final byte type = in.readByte();
						final short x   = in.readShort();
						final short y   = in.readShort();

						// Only these three types read anything past type and position. Any other
						// type leaves its slot in Level.effects null.
						if(type==Assets.kinds.walker){ // Walker

							final byte links = in.readByte();
							int[] nodes = new int[links];

							for(int idx=0; idx<nodes.length; idx++){

								final short scriptX = in.readShort();
								final short scriptY = in.readShort();
								// Packs x into the high 16 bits and y into the low 16. y is masked
								// so a negative y cannot spill into the x half; x=3, y=5 gives
								// 0x00030005.
								nodes[idx] = scriptX<<16 | (scriptY&0xFFFF);

							} // for

							Level.effects[index] = new Walker(x, y, nodes);
							
							// try to free up some RAM
							System.gc();
							
						} else if(type==Assets.kinds.enemy){ // Enemy character

							// findWalkableSpan returns -1 or a packed pair, with the left bound in
							// the high half and the right bound in the low half. With -1 both
							// bounds collapse to the start x. The enemy passes 0 here and the
							// player passes 1.
							final int ticks = Level.findWalkableSpan(x, y, (byte)0);

							final short x1, x2;

							if(ticks!=-1){
								x1 = (short)((ticks>>16)&0xFFFF);
								x2 = (short)(ticks&0xFFFF);
							} else {
								x2 = x1 = x;
							} // if

							Level.effects[index] = new Enemy(x, y, x1, x2);

						} else if(type==Assets.kinds.player){ // Player 

							final int ticks = Level.findWalkableSpan(x, y, (byte)1);

							final short x1, x2;

							if(ticks!=-1){
								x1 = (short)((ticks>>16)&0xFFFF);
								x2 = (short)(ticks&0xFFFF);
							} else {
								x2 = x1 = x;
							} // if

							Level.effects[index] = new PlayerSprite(x, y, x1, x2);

						} // if

					} // for

				} // if

				// The camera starts at the start position with the previous position equal to it,
				// so update's first interpolation changes nothing.
				Level.scrollX = Level.startX; // Initial position
				Level.scrollY = Level.startY; // Initial position
				Level.prevScrollX = Level.scrollX;
				Level.prevScrollY = Level.scrollY;
				
				GameState.init(game); // prepare
				layoutButtons(game);

				return true;

			} // if

		} catch (Exception e) {

		} finally {

			// Closing happens on every path, including the successful return.
			if(in!=null) try{ in.close(); } catch(Exception ex){}
			System.gc();

		} // try

		return false;
		
	} // loadLevel
	
	/**
	 * Also clears heldFlags, so a key that is still physically down has to be pressed again before
	 * it registers.
	 */
	public static void resetFlags(){
		
		pressedFlags = 0x00;
		heldFlags	 = 0x00;
        releasedFlags= 0x00;
		
		lastKeyPressed=0;
		previousKey=0;
		
	} // resetFlags
	
	/**
	 * Only layer 3 does anything. It adds one group-3 region per letter slot, offset by the
	 * tileMap origin, with the slot's key code cast to a byte as its id. onLeave later hands that
	 * id to tileMap.setKey.
	 */
	public void drawEntities(byte layer){
		
		switch(layer){
			
			case 3:
			{
				
				if(tileMap!=null){
					
					for(int index=0; index<tileMap.letterSlots.length; index++){
						
						touchZones.add((byte)3,
								(byte)tileMap.letterSlots[index].keyCode, 
								(tileMap.originX+tileMap.letterSlots[index].left), 
								(tileMap.originY+tileMap.letterSlots[index].top), 
								(tileMap.originX+tileMap.letterSlots[index].right), 
								(tileMap.originY+tileMap.letterSlots[index].bottom), 
						         true);
										
					} // for

				} // if
				
				break;
				
			} // case
			
			default:
			{
				break; // do nothing
			} // case
			
		} // switch
		
	} // drawEntities
	
	public static int getLevelCount(){
		return levelCount;
	}
	
	// Translates a key code into its flag bit
	public static int keyCodeToFlag(int keyCode){
		
		// Each listed code sets a single bit; codes 29 to 54 and 62 all share one bit. Every
		// result, unknown codes included, also carries bit 31, so it is never 0. For example -805
		// gives 16 | 0x80000000, and isFlagPressed(16) is then true.
		int flags = 0;
		
		switch(keyCode){
		
			case -857:
				flags = 16384;
				break;
				
			case -856:
				flags = 8192;
				break;
			  
			case -855:
				flags = 4096;
				break; 
			
			case -854:
				flags = 2048;
				break;
				
			case -853:
				flags = 1024;
				break;
				
			case -852:
				flags = 512;
				break;
				
			case -851:
				flags = 256;
				break;
				
			case -850:
				flags = 128;
				break;
			
			case -849:
				flags = 64;
				break;
				
			case -848:
				flags = 32;
				break;
				
			case -842:
				flags = 32768;
				break;
				
			case -835:
				flags = 65536;
				break;
				
			case -807:
				flags = 262144;
				break;
				
			case -806:
				flags = 131072;
				break;
				
			case -805:
				flags = 16;
				break;
				
			case -804:
				flags = 4;
				break;
				
			case -803:
				flags = 8;
				break;
				
			case -802:
				flags = 2;
				break;
				
			case -801:
				flags = 1;
				break;
				
			case 4:
				flags = 1048576;
				break;
				
			case 29: case 30: case 31: case 32: case 33: case 34: case 35:
			case 36: case 37: case 38: case 39: case 40: case 41: case 42:
			case 43: case 44: case 45: case 46: case 47: case 48: case 49:
			case 50: case 51: case 52: case 53: case 54: case 62:
				flags = 2097152;
				break;
				
			case 66:
				flags = 8388608;
				break;
				
			case 67:
				flags = 4194304;
				break;
				
			case 82:
				flags = 524288;
				break;
				
			default:
				break;
		}
		
		// Return with marker bit set
		return flags | 0x80000000;
	}
    
    public static boolean isFlagHeld(int flag){
    	return ((heldFlags & flag)!=0x00);
    }
    
    public static boolean isFlagPressed(int flag){
    	return ((pressedFlags & flag)!=0x00);
    }
    
    /**
     * Removes only the given bits, leaving any other press bits for the rest of this tick.
     */
    public static void clearPressedFlag(int flag){
    	pressedFlags = pressedFlags & ~(flag);
    }
	
	/**
	 * Gated on MenuScreen.isSfxEnabled, and it does nothing when the track is not loaded.
	 */
	public static void startMusic(){
		
		if(MenuScreen.isSfxEnabled()){
			
			if(ResourceManager.mainMenu!=null) ResourceManager.mainMenu.play();
			
		} // if
		
	} // startMusic
	
	public static void stopMusic(){
		
		if(ResourceManager.mainMenu!=null) ResourceManager.mainMenu.stop();
		
	} // stopMusic
    
    public static void fadeInEffect(int index){
		
		// Index and null checks make an effect that is out of range or not loaded a no-op. The
		// effect is played with argument 0.5F.
		if(MenuScreen.isSfxEnabled() && index >= 0 && ResourceManager.spriteBanks != null){
			
			if((index<ResourceManager.spriteBanks.length) && (ResourceManager.spriteBanks[index]!=null)){
				ResourceManager.spriteBanks[index].play(0.5F);
			} // if
			
		} // if
		
	} // fadeInEffect
	
	public static void resumeMusic(){
		
		if(MenuScreen.isSfxEnabled()){
			
			// Restarts the main track only outside states 5, 9 and 6.
			if(state!=5 && state!=9 && state!=6 && ResourceManager.mainMenu!=null) ResourceManager.mainMenu.play();
			
		} // if
		
	} // resumeMusic
	
	public static void pauseMusic(){
		
		if(ResourceManager.mainMenu!=null) ResourceManager.mainMenu.pause();
		
	} // pauseMusic
	
	public static void stopEffect(int index){
		
		if(index >= 0 && ResourceManager.spriteBanks != null){
			
			if((index<ResourceManager.spriteBanks.length) && (ResourceManager.spriteBanks[index]!=null)){
				ResourceManager.spriteBanks[index].stop();
			} // if
			
		} // if
		
	} // stopEffect
	
	public static void resumeEffect(int index){
		
		if(MenuScreen.isSfxEnabled() && index >= 0 && ResourceManager.spriteBanks != null){
			
			if((index<ResourceManager.spriteBanks.length) && (ResourceManager.spriteBanks[index]!=null)){
				ResourceManager.spriteBanks[index].resume();
			} // if
			
		} // if
		
	} // resumeEffect
	
	public static void pauseEffect(int index){
		
		if(index >= 0 && ResourceManager.spriteBanks != null){
			
			if((index<ResourceManager.spriteBanks.length) && (ResourceManager.spriteBanks[index]!=null)){
				ResourceManager.spriteBanks[index].pause();
			} // if
			
		} // if
		
	} // pauseEffect
	
	public static void stopAllEffects(){
		
		if(ResourceManager.spriteBanks!=null){
			
			// Walks a fixed range of 12 indexes. stopEffect's bounds check skips any index beyond
			// spriteBanks.length.
			for(int index=0; index<12; index++){
				stopEffect(index);
			} // for
			
		} // if
		
	} // stopAllEffects
	
	public static void resumeAllEffects(){
		
		if((MenuScreen.isSfxEnabled())&&(ResourceManager.spriteBanks!=null)){
			
			for(int index=0; index<12; index++){
				resumeEffect(index);
			} // for
			
		} // if
		
	} // resumeAllEffects
	
	public static void pauseAllEffects(){
		
		if(ResourceManager.spriteBanks!=null){
			
			for(int index=0; index<12; index++){
				pauseEffect(index);
			} // for
			
		} // if
		
	} // pauseAllEffects
	
	/**
	 * Acts on lastKeyPressed, the most recent code still held, rather than on pressedFlags, so a
	 * held direction keeps acting every tick. Only item use needs a fresh press. Because the chain
	 * checks held keys first, a held direction key takes that tick instead of the item.
	 */
	public void applyPendingAction() {
		boolean handled = true;
		
		if(lastKeyPressed == -801){
			GameState.release();
        } else if(lastKeyPressed == -802){
            GameState.grab();
        } else if(lastKeyPressed == -849){
            GameState.steer(true, false);
        } else if(lastKeyPressed == -851){
            GameState.steer(false, true);
        } else if(lastKeyPressed == -803){
            GameState.pushUp();
        } else if(lastKeyPressed == -804){
        	GameState.pushDown();
        } else if(isFlagPressed(1040)){
            GameState.useItem();
            clearPressedFlag(16);
        } else {
            handled = false;
		}
		
    	if (!handled)
        {
    		// When no action matched, GameState.resetMotion runs.
    		GameState.resetMotion();
        }
	}
	
	/**
	 * The parameter shadows the static tickCounter, so the code writes GameScreen.tickCounter
	 * where it means the field. The stateSwitch label lets cases of the inner menu switch leave
	 * the outer switch.
	 */
	private void updateState(byte tickCounter) {
		stateSwitch:
		switch(state){
			
			case 0:
			{
				
				if(MenuScreen.menuState == 0)
				{
					// When handleInput reports true, a press of code 66 is injected; keyCodeToFlag
					// maps 66 to bit 8388608.
					if(tileMap.handleInput(pressedFlags, MenuScreen.playerName))
					{
						setKeyPressed(66);
					} // if
				} // if
				
				// Menu key 15 resets input and moves on to state 13, which saves.
				if(MenuScreen.handleKey()==15){
					
					resetFlags();
			        MenuScreen.clearAll();
					state = 13;
					MenuScreen.enterState(this);
					
				} // if
				
				break;
				
			} // case
			
			case 1:
			{
				
				final int menuKey = MenuScreen.handleKey();
				
				// Keys 22 and 23 both go to the splash state 100. Key 22 enables sound effects and
				// 23 disables them, and lastStateChange starts the 2000 ms splash timer.
				if((menuKey == 22)||(menuKey == 23)){

					resetFlags();
					MenuScreen.clearAll();
					state = 100;
					MenuScreen.enterState(this);
					lastStateChange = System.currentTimeMillis();
					
					if(menuKey==22){
						MenuScreen.setSfxEnabled(true);
					} else {
						MenuScreen.setSfxEnabled(false);
					} // if
					
				} // if
				
				break;
				
			} // case
			
			case 2:
			{
				
				// Waits for the MenuScreen countdown, then opens the main menu and activates the
				// game.
				if(MenuScreen.tickCountdown())
				{
					enterMenu(false);
					game.activate();
				} // if
				
				break;
				
			} // case
			
			case 3: // fall through
			case 6:
			{
				
				if(MenuScreen.menuState == 0)
				{
					if(tileMap.handleInput(pressedFlags, MenuScreen.playerName))
					{
						setKeyPressed(66);
					} // if
				} // if
				
				final int key = MenuScreen.handleKey();
				
				// Input is cleared after handleKey so the key that caused the action is not seen
				// again next tick.
				resetFlags();
				switch(key)
				{
				
					// Keys 0 and 1 leave only this inner switch and fall through to the start-game
					// code below. Every other key leaves the whole state switch.
					case 0:{
						break;
					} // case
					
					case 1:{
						// Key 1 takes the level from the highlighted menu line.
						GameState.currentLevel = MenuScreen.cursorLine;
						break;
					} // case
					
					case 2:{
						stopMusic(); // stop the main tune
						state = 15;
						MenuScreen.enterState(this);
						break stateSwitch;
					} // case
					
					case 8:{
						menuRequested = false;
						state = 101;
						MenuScreen.enterState(this);
						break stateSwitch;
					} // case
					
					case 11:{
						MenuScreen.clearAll();
						state = 5;
						// Restarts Level's second timer from now. layoutButtons then wipes the
						// menu touch regions and re-adds the game buttons.
						Level.lastSecondTime = System.currentTimeMillis();
						layoutButtons(game);
						break stateSwitch;
					} // case
					
					case 12:{
						Level.clearLevel();
						MenuScreen.clearAll();
						
						// Ending the game goes to score entry (8) only when something was scored,
						// and otherwise back to menu state 3.
						if(GameState.score>0){
							state = 8;
							MenuScreen.enterState(this);
							break stateSwitch;
						} // if
						
						state = 3;
						MenuScreen.enterState(this);
						break stateSwitch;
					} // case
					
					case 13:{
						menuRequested = true;
						state = 101;
						MenuScreen.enterState(this);
						break stateSwitch;
					} // case
					
					case 15:{
						MenuScreen.popState();
						break stateSwitch;
					} // case
					
					case 22:{
						if(MenuScreen.menuState == 19){
							state = 18;
							MenuScreen.enterState(this);
						} // if
						break stateSwitch;
					} // case
					
					case 23:{
						if(MenuScreen.menuState == 19){
							MenuScreen.setMenuState((byte) 1, false);
						} // if
						break stateSwitch;
					} // case
					
					case 29:{
						// From menu state 13 the level starts at once. From menu state 20 it goes
						// through the same confirmShown gate as below.
						if(MenuScreen.menuState == 13){
							startLevel();
							break stateSwitch;
						} // if
						
						if(MenuScreen.menuState == 20){
							if(confirmShown) {
								startLevel();
							}
							else {
								confirmShown = true;
								MenuScreen.enterMenuState((byte) 13, 68);
							}
						} // if
						break stateSwitch;
					} // case
					
					case 99999:
					{
						// Select level
						pauseMusic();
						PageScreen pageScreen = new PageScreen(game);
						// The page is given this screen, the level count, the highest level
						// reached and the cell sprite size.
						pageScreen.setup(this, GameScreen.getLevelCount(), GameState.maxLevelReached, 
								SpriteSheet.getSpriteWidth(Assets.sprites.levelCell), SpriteSheet.getSpriteHeight(Assets.sprites.levelCell));
						game.setScreen(pageScreen);
						break stateSwitch;
					} // case
					
					default: break stateSwitch; // do nothing
				} // switch
				
				// Start a game from the first level unless one was picked
				if(key != 1){
					GameState.currentLevel = 0;
				} // if
				
				pauseMusic();
				
				// First request opens confirmation menu 13 with text 68; a later one starts the
				// level.
				if(confirmShown) {
					startLevel();
					break;
				}
				
				confirmShown = true;
				MenuScreen.enterMenuState((byte) 13, 68);
				break;
				
			} // case
			
			case 5:
			{
				
				// keyCodeToFlag maps -806 to 131072. Pressing it, or a pending reset from pause,
				// sends the game to the pause branch below.
				if(!isFlagPressed(131072) && !pendingReset){
					
					// Ensure focus is up to date!
					hasFocus = game.hasFocus();
					applyPendingAction();
					
					final int result = Level.update(game.getGraphics(), tickCounter);

					// Results 1 and 256 end the current life. With lives >= 0 the level restarts
					// from GameState's position; otherwise it is cleared and leads to score entry
					// (8) or the menu (3).
					if((result==1)||(result==256)){
				 
						resetFlags();
						
						if(GameState.lives>=0){
							
					        Level.timeLeft      = Level.levelTime;

					        if(Level.entities!=null){
					        	
					        	for(int index=0; index<Level.entities.length; index++){
					        		
				 		        	// Only resettable entities with limit -1 or -2 are switched
				 		        	// back on for the retry. All others keep the state they had.
				 		        	if((Level.entities[index].kind==Assets.kinds.resettable)&&((Level.entities[index].limit==-2)||(Level.entities[index].limit==-1))){
			 		        			Level.entities[index].active = true;
					 		        } // if
					        		
					        	} // for
					        	
					        } // if
							
					        // GameState.init runs before the camera copies posX and posY, so the
					        // view starts at the restart position.
					        GameState.init(game);
					        Level.scrollX = GameState.posX;
					        Level.scrollY = GameState.posY;
				            Level.prevScrollX = Level.scrollX;
				            Level.prevScrollY = Level.scrollY;
					        GameScreen.tickCounter = 0;
				        	state = 9;
						
						} else {
						
							Level.clearLevel();
							
							if(GameState.score>0){
								state = 8;
                                MenuScreen.enterState(this);
							} else {
								state = 3;
								MenuScreen.enterState(this);
							} // if
						
						} // if
						
					} // if
					
					// 257 completes the level: input is cleared and the level index advances.
					if(result==257){
						
						resetFlags(); // prevent keys from interfering with the menu
						Level.clearLevel();
						GameState.currentLevel++;
						
				        // Finishing the last level goes to state 7 instead of loading another.
				        if(GameState.currentLevel>=levelCount){
					    	state = 7;
							MenuScreen.enterState(this);
							break;
				        } // if

			        	// Check for unlocked levels
			        	if((GameState.currentLevel-1)==GameState.maxLevelReached){
			        		
			        		// Unlocks the next level only when the finished level was the highest
			        		// one reached. With maxLevelReached 3, finishing level 3 makes
			        		// currentLevel 4, and 4-1==3 raises the maximum to 4 and saves
			        		// progress. Replaying level 1 changes nothing.
			        		GameState.maxLevelReached++;
							Text.saveProgress(game); // save state ready for continue
			        		
			        	} // if
			        	
			        	// Loading a new level
			        	state = 4;
						MenuScreen.enterState(this);
						
						// If loading fails, the state stays at 4.
						if(loadLevel(GameState.currentLevel)){
							
							GameScreen.tickCounter = 0;
				        	state = 9;
							
						} // if
						
					} // if
					
					break;
					
				} // if
				
				// Pause the running game
				if(pendingReset) {
					pendingReset = false;
				}
				// Input is cleared before the pause menu so held game keys do not act on it.
				resetFlags();
				pauseAllEffects();
				state = 6;
				MenuScreen.enterState(this);
				break;
				
			} // case
			
			case 7:
			{
				
				// Key 29 leaves the end screen for score entry when score > 0, and otherwise for
				// menu state 3.
				if(MenuScreen.handleKey() == 29){
					
					resetFlags();
					MenuScreen.clearAll();
					
					if(GameState.score>0){
						state = 8;
						MenuScreen.enterState(this);
						break;
					} // if
					
					state = 3;
					MenuScreen.enterState(this);
					
				} // if
				
				break;
				
			} // case
			
			case 8: // fall through
				
			case 14:
			{
				
				final int menuKey = MenuScreen.handleKey();
				
				if(menuKey == 22){
					
					// trim makes a name of only spaces count as empty. Such a name gets "GUEST"
					// appended and opens name entry (state 0); a real name goes straight to saving
					// (13).
					if(MenuScreen.playerName.toString().trim().length()==0){
						MenuScreen.playerName.append("GUEST");
						state = 0;
						MenuScreen.enterState(this);
					} else {
						state = 13;
						MenuScreen.enterState(this);
					} // if
					
				} else if(menuKey == 23){
					
					// Key 23 exits when the menu was reached through key 13, and otherwise returns
					// to menu state 3.
					if(menuRequested){

						state = 99;

					} else {

						resetFlags();
						MenuScreen.clearAll();
		                state = 3;
		                MenuScreen.enterState(this);

					} // if
					
				} // if
				
				break;
				
			} // case
			
			case 9:
			{
				
				if(Level.decorations!=null){
					for(int index=0; index<Level.decorations.length; index++){
						Level.decorations[index].update(tickCounter);
					} // for
				} // if

				// Waits 20 ticks, about 0.85 s at 0.0425 s per tick, while decorations animate.
				if(GameScreen.tickCounter==20){

					// Text page 45 appears once, because flags[0] is then set to -1. With the 0
					// that startLevel stores there, only level 0 passes this check.
					if(MenuScreen.isMusicEnabled()&&(GameState.currentLevel<=Level.flags[0])){
					
						Level.flags[0] = -1;
				    	
						resetFlags();
						MenuScreen.loadTextPage(45, game.getGraphics().getWidth()-(GameScreen.margin<<1), true);

						state = 12;
						MenuScreen.enterState(this);
						
					} else {
					
				    	state = 5;
						Level.lastSecondTime = System.currentTimeMillis();
						
					} // if
					
				} // if
				
				break;
				
			} // case
            
			case 12:
			{
				
				if(Level.decorations!=null){
					for(int index=0; index<Level.decorations.length; index++){
						Level.decorations[index].update(tickCounter);
					} // for
				} // if
            	
				// Key 29 closes the text page and resumes play with a fresh second timer and
				// button layout.
				if(MenuScreen.handleKey()==29){
					
					resetFlags();
					MenuScreen.clearAll();
					state = 5;
					Level.lastSecondTime = System.currentTimeMillis();
					layoutButtons(game);
					
				} // if
            	
            	break;
            	
			} // case
			
			case 13:
			{
				
				// Attempt to save game data
				if(Text.saveIfDirty(game, GameState.score)){
					
					if(menuRequested){
						state = 99;
					} else {
						resetFlags();
					    state = 17;
                        MenuScreen.enterState(this);
					} // if

				} else {

					state = 14;
                    MenuScreen.enterState(this);

				} // if

				break;

			} // case
			
			case 15:
			{
				
				// Chooses state 11 or 16 from Text.isPending on the current menu lines.
				if(Text.isPending(MenuScreen.textLines)){
					state = 11;
                    MenuScreen.enterState(this);
				} else {
					state = 16;
                    MenuScreen.enterState(this);
				} // if
				
				break;
				
			} // case
			
			case 16:
			{
				
				// Key 29 returns to menu state 3.
				if(MenuScreen.handleKey()==29){
					state = 3;
                    MenuScreen.enterState(this);
				} // if
				
				break;
				
			} // case
			
			case 18:
			{
				
				try {
					// Setting 99 stops the tick loop, and update then calls game.exit.
					state = 99;
					break;
				} catch (IllegalArgumentException e) {
					System.out.println("IllegalArgument Exception: " + e.toString());
				} catch (Exception e) {
					System.out.println("Exception: " + e.toString());
				} // try
				
				MenuScreen.setMenuState((byte) 1, false);
				break;
				
			} // case
			
			case 100:
			{
				// The splash stays until more than 2000 ms have passed since lastStateChange.
				if(System.currentTimeMillis()-lastStateChange > 2000L){
					
					resetFlags();
					MenuScreen.clearAll();
					state = 2;
					MenuScreen.enterState(this);
					
				} // if
				
				break;
				
			} // case
			
            case 101:
            {
            	final int output = MenuScreen.handleKey();
      
                // Key 22 confirms: score entry when the menu was reached through key 13 with a
                // positive score, otherwise exit.
                if(output==22)
                {

            		if(menuRequested && (GameState.score>0))
            		{
            			state = 8;
            			MenuScreen.enterState(this);
            		} else {
            			state = 99;
            		} // if
                    
                } else if(output==23) {

                	// Key 23 cancels: back to the pause screen (6) when the menu came from key 13,
                	// otherwise to menu state 3.
                	if(menuRequested)
                	{
                		menuRequested = false;
                		
                		if(pendingReset) {
                			pendingReset = false;
                		}
                		resetFlags();
                		pauseAllEffects();
                		state = 6;
                		MenuScreen.enterState(this);
                	} else {
                		resetFlags();
                		state = 3;
                		MenuScreen.enterState(this);
                	} // if

                } // if

                break;

            } // case
			
			default: break; // do nothing
			
		} // switch	
	}
	
	/**
	 * Handles all queued key events, then touch events, then runs as many fixed ticks as the
	 * elapsed time allows. Input therefore reaches flags before the ticks of this frame.
	 */
	@Override
	public void update(float deltaTime) {
		
		int updateCount = 0;
		List<AndroidKeyEvent> keyEvents = game.getInput().getKeyEvents();
		List<AndroidTouchEvent> touchEvents = game.getInput().getTouchEvents();

	    // Completes a resume that arrived while the game was in the background.
	    if(needsRedraw) {
	    	resumeIfFocused();
	    }
	    
	    hasFocus = game.hasFocus();

		for(int i = 0; i < keyEvents.size(); i++) {
            handleKeyEvent(keyEvents.get(i));
		}

		for(int i = 0; i < touchEvents.size(); i++) {
            handleTouchEvent(touchEvents.get(i));
		}

        try {
	        	
    		    // Advance the game in fixed steps
    		    tickAccumulator += deltaTime;
                
                // Each pass consumes 0.0425 s. A deltaTime of 0.1 runs two ticks and leaves 0.015;
                // a frame shorter than one tick runs none.
                while ((tickAccumulator >= 0.0425F) && (state!=99)) {
                	updateState(++tickCounter);
                	// Presses are cleared after each tick so a press is seen by exactly one tick.
                	// When no tick runs, it waits for the next frame.
                	pressedFlags = 0;
                	releasedFlags = 0;
                    tickAccumulator -= 0.0425F;
                    updateCount++;
                } // while
                
                // After catching up more than one tick, scroll is blended between the previous and
                // the current position. Remainder 0.015 gives alpha about 0.353, so scrollX 100
                // with prevScrollX 90 becomes (int)93.5 = 93. The result is written back into
                // scrollX.
                if(updateCount>1){
                	
                	final double alpha = tickAccumulator/0.0425F;
                	
                	if(Level.scrollX!=Level.prevScrollX) Level.scrollX = (int)((alpha * Level.scrollX) + (1.0 - alpha) * Level.prevScrollX);
                	if(Level.scrollY!=Level.prevScrollY) Level.scrollY = (int)((alpha * Level.scrollY) + (1.0 - alpha) * Level.prevScrollY);
                	
                } // if
                
			if(state == 99) game.exit();

        }catch (Exception e) {
        }
	
	} // update
	
	/**
	 * Letter keys and the d-pad map onto the same codes through two separate chains. On KEY_DOWN
	 * every branch presses. On KEY_UP most branches release, but BACK, MENU and POWER can press or
	 * change state.
	 */
	public void handleKeyEvent(AndroidKeyEvent event) {
		if(event.type == AndroidKeyEvent.KEY_DOWN) {
			if(event.keyCode == KeyEvent.KEYCODE_A) {
				setKeyPressed(-803);
			} else if(event.keyCode == KeyEvent.KEYCODE_D) {
				setKeyPressed(-804);
			} else if(event.keyCode == KeyEvent.KEYCODE_W) {
				setKeyPressed(-801);
			} else if(event.keyCode == KeyEvent.KEYCODE_S) {
				setKeyPressed(-802);
			} else if(event.keyCode == KeyEvent.KEYCODE_J) {
				setKeyPressed(-849);
			} else if(event.keyCode == KeyEvent.KEYCODE_L) {
				setKeyPressed(-851);
			} else if(event.keyCode == KeyEvent.KEYCODE_K || event.keyCode == KeyEvent.KEYCODE_SPACE) {
				setKeyPressed(-805);
			}
			
			if(event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				setKeyPressed(-803);
			} else if(event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				setKeyPressed(-804);
			} else if(event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				setKeyPressed(-801);
			} else if(event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				setKeyPressed(-802);
			} else if(event.keyCode == KeyEvent.KEYCODE_BUTTON_X) {
				setKeyPressed(-849);
			} else if (event.keyCode == KeyEvent.KEYCODE_BACK) {
				if (state==5 && event.fromController) {
					setKeyPressed(-851);
				}
				if (state==3) {
					setKeyPressed(-851);
				}
			} else if(event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				if(state==5) {
					setKeyPressed(-801);
				}
				else {
					setKeyPressed(-805);
				}
			} else if(event.keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
				if(state==5) {
					setKeyPressed(-805);
				}
			} else if(event.keyCode == KeyEvent.KEYCODE_BUTTON_START) {
				if(state==5) {
					setKeyPressed(-806);
				}
			} else if(event.keyCode == KeyEvent.KEYCODE_MENU && state==5) {
				setKeyPressed(-806);
			}
		} else if(event.type == AndroidKeyEvent.KEY_UP) {
			if(event.keyCode == KeyEvent.KEYCODE_A) {
				setKeyReleased(-803);
			} else if(event.keyCode == KeyEvent.KEYCODE_D) {
				setKeyReleased(-804);
			} else if(event.keyCode == KeyEvent.KEYCODE_W) {
				setKeyReleased(-801);
			} else if(event.keyCode == KeyEvent.KEYCODE_S) {
				setKeyReleased(-802);
			} else if(event.keyCode == KeyEvent.KEYCODE_J) {
				setKeyReleased(-849);
			} else if(event.keyCode == KeyEvent.KEYCODE_L) {
				setKeyReleased(-851);
			} else if(event.keyCode == KeyEvent.KEYCODE_K || event.keyCode == KeyEvent.KEYCODE_SPACE) {
				setKeyReleased(-805);
			}
			
			if(event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				setKeyReleased(-803);
			} else if(event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				setKeyReleased(-804);
			} else if(event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				setKeyReleased(-801);
			} else if(event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				setKeyReleased(-802);
			} else if(event.keyCode == KeyEvent.KEYCODE_BUTTON_X) {
				setKeyReleased(-849);
			} else if (event.keyCode == KeyEvent.KEYCODE_BACK) {
				// Releasing BACK in state 5 releases -851 for a controller and otherwise presses
				// -806, which pauses on the next tick. In state 6 it resumes play directly. In
				// state 3 it presses code 4 on menu 1 and pops any other menu except 17.
				if (state==5) {
					if (event.fromController) {
						setKeyReleased(-851);
					} else {
						setKeyPressed(-806);
					}
				} else if (state==6) {
					MenuScreen.clearAll();
                	state = 5;
            		Level.lastSecondTime = System.currentTimeMillis(); // set to now
        			layoutButtons(game);
				} else if (state==3) {
					if( MenuScreen.menuState == 1) {
						setKeyPressed(4);
					}
					else if( MenuScreen.menuState != 17) {
						MenuScreen.popState();
					}
				}
			} else if(event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				if(state==5) {
					setKeyReleased(-801);
				}
				else {
					setKeyReleased(-805);
				}
			} else if(event.keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
				if(state==5) {
					setKeyReleased(-805);
				}
			} else if(event.keyCode == KeyEvent.KEYCODE_BUTTON_START) {
				setKeyReleased(-806);
			} else if(event.keyCode == KeyEvent.KEYCODE_MENU) {
				setKeyReleased(-806);
			} else if(event.keyCode == KeyEvent.KEYCODE_POWER && state==5) {
				setKeyPressed(-806);
			}
		}
	}

	/**
	 * Down, up and drag reach touchZones as event codes 0, 1 and 2 with the pointer and position.
	 */
	public void handleTouchEvent(AndroidTouchEvent event) {
		if(event.type==AndroidTouchEvent.TOUCH_DOWN)
		{
			touchDown(event.pointer, event.x, event.y);			
		}
		else if(event.type==AndroidTouchEvent.TOUCH_UP)
		{
			touchUp(event.pointer, event.x, event.y);
		}
		else if(event.type==AndroidTouchEvent.TOUCH_DRAGGED)
		{
			touchDragged(event.pointer, event.x, event.y);			
		}
	}
	
	public void touchDown(int pointer, int x, int y) {
		touchZones.dispatchTouch((byte)0, pointer, x, y);
	}
	
	public void touchUp(int pointer, int x, int y) {
		touchZones.dispatchTouch((byte)1, pointer, x, y);
	}
	
	public void touchDragged(int pointer, int x, int y) {
		touchZones.dispatchTouch((byte)2, pointer, x, y);
	}

	@Override
	public void pause() {
		game.deactivate();
		pendingReset = true;
		needsRedraw = true;
		pauseRequested = true;
		updatePending = true;
		stopMusic();
		stopAllEffects();
		if(state==5 || state==9)
		{
			previousState = state;
			resetFlags();
			state = 6;
			MenuScreen.enterState(this);
		}
	}

	@Override
	public void resume() {
		// Audio restarts only when a pause left updatePending set and the game is not in the
		// background; otherwise update retries through resumeIfFocused.
		pendingReset = false;
        pauseRequested = false;
        if(updatePending && !game.isInBackground())
        {
			needsRedraw = false;
	        updatePending = false;
	        if(!suppressFrame)
	        {
	        	resumeMusic();
	        	resumeAllEffects();
	        } // if
		}
		// The game is reactivated in every state except 2, 100 and 1, where state 2's countdown
		// calls game.activate itself.
		if(state!=2 && state!=100 && state!=1) {
			game.activate();
		}
	}

	@Override
	public void dispose() {
	}

	/**
	 * Does the same work as resume's audio block. update calls it while needsRedraw is still set.
	 */
	public void resumeIfFocused() {
        if(updatePending && !game.isInBackground())
        {
			needsRedraw = false;
	        updatePending = false;
	        if(!suppressFrame)
	        {
	        	resumeMusic();
	        	resumeAllEffects();
	        } // if
		}
	}

	/**
	 * Sets the level and runs the confirmShown gate, choosing text 81 in alternate mode and 68
	 * otherwise. It then makes the game screen active. suppressFrame stops resume from restarting
	 * music meanwhile.
	 */
	public void selectLevel(int level) {
		suppressFrame = true;
		GameState.currentLevel = level;
		pauseMusic();
		if(confirmShown) {
			startLevel();
		}
		else {
			confirmShown = true;
			if(game.isAlternateMode()) {
				MenuScreen.enterMenuState((byte) 13, 81);
			} else {
				MenuScreen.enterMenuState((byte) 13, 68);
			}
		}
		game.setScreen(game.getGameScreen());
		suppressFrame = false;
	}

	/**
	 * Overwrites pressedFlags, adds the bit to heldFlags and shifts the key history. Starting from
	 * 0 and 0, pressing -803 sets last to -803; pressing -804 then sets previous to -803 and last
	 * to -804.
	 */
	public void setKeyPressed(int keyCode) {
		lastKey = keyCode;
    	pressedFlags = keyCodeToFlag(keyCode);
		heldFlags   |= pressedFlags;
		
    	// Repeating the current or the previous key leaves the history unchanged.
    	if((previousKey!=keyCode)&&(lastKeyPressed!=keyCode)){
    		previousKey = lastKeyPressed;
			lastKeyPressed = keyCode;
    	} // if
    	
		if(lastKeyPressed==previousKey) previousKey=0; // clear the previous key if it's been reset to the last key pressed
	}

	/**
	 * Clears the bit from heldFlags and falls back in the history. With last -804 and previous
	 * -803, releasing -804 makes -803 current and zeroes previous; releasing -803 instead only
	 * zeroes previous.
	 */
	public void setKeyReleased(int keyCode) {
		releasedFlags = keyCodeToFlag(keyCode);
		heldFlags    &=~releasedFlags;
    	if(lastKeyPressed==keyCode){
    		lastKeyPressed = previousKey;
    		previousKey = 0;
    	} else if(previousKey==keyCode){
    		previousKey = 0;
    	} // if
	}
	
	@Override
	public void present(float deltaTime) {
		
		render(game.getGraphics());
		
	}

	@Override
	public void accept(byte selectedOption, byte index) {
		
		switch(selectedOption){
			
			case 1:
			case 2:
			case 6:
			case 7:
			case 10:
				
				// Bit 2, from code -802, scrolls forward. Back becomes usable once past the first
				// line, and forward is disabled once the last visible line reaches lineCount.
				if(isFlagPressed(2)){
					
					if((MenuScreen.firstVisibleLine>0) && (!touchZones.isEnabled(MenuScreen.backButtonId))){
						touchZones.setEnabled(MenuScreen.backButtonId, true);
					} // if
					
					if((MenuScreen.firstVisibleLine + MenuScreen.visibleLines==MenuScreen.lineCount) && (touchZones.isEnabled(MenuScreen.forwardButtonId))){
						touchZones.setEnabled(MenuScreen.forwardButtonId, false);
					} // if
					
					break;
					
				} // if
				
				if(isFlagPressed(1)){
					
					if((MenuScreen.firstVisibleLine==0) && (touchZones.isEnabled(MenuScreen.backButtonId))){
						touchZones.setEnabled(MenuScreen.backButtonId, false);
					} // if
					
					if((MenuScreen.firstVisibleLine + MenuScreen.visibleLines<MenuScreen.lineCount) && (!touchZones.isEnabled(MenuScreen.forwardButtonId))){
						touchZones.setEnabled(MenuScreen.forwardButtonId, true);
					} // if
					
				} // if
				
				break;
				
			default: break;
			
		} // switch
		
	}

	@Override
	public void onResponse(byte mode, Vector<KeyValue> values) {
		
		// Replaces the menu's text lines with the reply. Mode 0 keeps the returned id and shows
		// the placing; mode 1 builds a ranked list.
		Enumeration<KeyValue> enumeration = values.elements();
		MenuScreen.textLines.removeAllElements();
		boolean done = false;
		int count = 0;
		
		while(enumeration.hasMoreElements() && !done){
			
			KeyValue pair = enumeration.nextElement();
			String key = pair.key;
			String value = pair.value;
			
			switch(mode){
				
				case 0:
				{
					if(key.equals("id")){
						// The id is kept in scratchBuffer, and onSending sends it back with the
						// next mode-0 request.
						MenuScreen.scratchBuffer.delete(0, MenuScreen.scratchBuffer.length());
						MenuScreen.scratchBuffer.append(value);
					} // if
					
					if(key.equals("place") && MenuScreen.textLines != null){
						
						// Wrap width comes from the menu's byte rows when present and from the
						// screen width otherwise, less margins on both sides.
						int width = MenuScreen.byteRows != null
								? TileSet.tileBytes * MenuScreen.byteRows.length - (TileSet.tileBytes << 1) - (margin << 1)
								: game.getGraphics().getWidth() - (margin << 1);
						int place = 0;
						
						try {
							// Places are shown 1-based. A value that is not a number leaves place
							// at 0.
							place = Integer.parseInt(value) + 1;
						} catch (NumberFormatException e) {
						}
						
						Text.wrapText(MenuScreen.textLines, Text.getString(61) + place + "||" + Text.getString(58), 0, width);
						MenuScreen.lineCount = MenuScreen.textLines.size();
						MenuScreen.firstVisibleLine = 0;
						// Visible lines are the screen height left after the menu insets and
						// margin, divided by the font height.
						MenuScreen.visibleLines = (game.getGraphics().getHeight() - MenuScreen.topInset - MenuScreen.footerHeight - margin) / Text.getFontHeight(0);
						
					} // if
					break;
				} // case
				
				case 1:
				{
					if(MenuScreen.textLines != null){
						
						// Names are listed first, scores follow
						final String rank = (count < 9) ? "0" + (count + 1) : String.valueOf(count + 1);
						
						if(key.length() > 10){
							// Each name is inserted at position count and each value appended
							// after it, so names fill the first lines and scores follow. Names are
							// cut to 10 characters, and the list stops after 10 entries.
							MenuScreen.textLines.insertElementAt(rank + ". " + key.substring(0, 10), count);
						} else {
							MenuScreen.textLines.insertElementAt(rank + ". " + key, count);
						} // if
						
						MenuScreen.textLines.addElement(value);
						done = (++count == 10);
						
					} // if
					break;
				} // case
				
				default: break;
				
			} // switch
			
		} // while
		
	} // onResponse

	/**
	 * Adds the parameters common to every request, then the mode-specific ones. Mode 0 submits
	 * score and level; mode 1 asks for 10 entries.
	 */
	@Override
   public void onSending(byte mode) {

	   statsClient.addParam("mode", mode);
	   statsClient.addParam("ll", "YOUR_LEADERBOARD_ID");
	   statsClient.addParam("lvl", "total");
	   statsClient.addParam("part", "YOUR_PARTNER_KEY");
	   statsClient.addParam("u", "YOUR_USER");
	   statsClient.addParam("p", "YOUR_PASSWORD");
	   statsClient.addParam("evt", "Marv The Miner 2"); 
	   statsClient.addParam("cid", 0);
	   statsClient.addParam("v", game.getVersion());
						
	   switch(mode){
		
			case 0x00:
			{
				// Sends the id from the last mode-0 reply when one is stored, and the player name
				// when it is set.
				if(MenuScreen.scratchBuffer.length() > 0){
					statsClient.addParam("id", MenuScreen.scratchBuffer.toString());
				} // if
				statsClient.addParam("ctrl", 0);
				
				if((MenuScreen.playerName!=null)&&(MenuScreen.playerName.length()>0)){
					statsClient.addParam("n", MenuScreen.playerName.toString());
				} // if
				
				statsClient.addParam("s0", GameState.score);
				statsClient.addParam("s1", GameState.currentLevel);
				// Describes the device: OS release, device, model, maker, asset path and screen
				// size.
				statsClient.addParam("hw", "Android/"+Build.VERSION.RELEASE+"/"+Build.DEVICE+"/"+Build.MODEL+"/"+Build.MANUFACTURER+"/"+game.getAssetPath()+"/"+game.getGraphics().getWidth()+"x"+game.getGraphics().getHeight());
				break;
				
			} // case
			
			case 0x01:{
				statsClient.addParam("count", 10);
				break;
			} // case
			
			default: break;
			
		} // switch
				
	} //onSending
	
	@Override
	public void onEnter(byte id, byte button) {		
		switch(id) {
			
			case 1:
				if(button==0) {
					setKeyPressed(-849);
				}
				
				if(button==1) {
					setKeyPressed(-851);
				}
				
				if(button==2) {
					setKeyPressed(-801);
				}
				
				if(button==3) {
					setKeyPressed(-802);
				}
				
				if(button==4) {
					setKeyPressed(-803);
				}
				
				if(button==5) {
					setKeyPressed(-804);
				}
				break;
			default: break;
		} // switch
		
	} // onEnter
	
	@Override
	public void onLeave(byte id, byte button) {
		switch(id) {
			case 1:
				switch(button){
					case 0:
						setKeyReleased(-849);
						break;
						
					case 1:
						setKeyReleased(-851);
						break;
						
					case 2:
						setKeyReleased(-801);
						break;
						
					case 3:
						setKeyReleased(-802);
						break;
						
					case 4:
						setKeyReleased(-803);
						break;
						
					case 5:
						setKeyReleased(-804);
						break;
						
					case 6: 
						setKeyPressed(-805);
						break;
						
					case 7: 
						setKeyPressed(-806);
						break;
					
					case 8: 
						setKeyPressed(-805);
						break;
						
					default: resetFlags(); break;
						
				} // switch
				
				break;
				
			// menu entity collision
			case 2:
				
				switch(button){
					
					// Menu regions 101 and 102 move the cursor to the first or last visible line
					// in render mode 2, then press -801 or -802.
					case 101:{
					
						switch(MenuScreen.renderMode){
							
							case 2:{
								MenuScreen.cursorLine = MenuScreen.firstVisibleLine;
								break;
							} // case
							
							default: break; // do nothing
							
						} // switch
						
						setKeyPressed(-801);
						break;
						
					} // case
					
					case 102:{
						
						switch(MenuScreen.renderMode){
							
							case 2:{
								MenuScreen.cursorLine = MenuScreen.firstVisibleLine + MenuScreen.visibleLines - 1; // last line
								break;
							} // case
							
							default: break; // do nothing
							
						} // switch
						
						setKeyPressed(-802);
						break;
						
					} // case

					case 103:{
						setKeyPressed(-803);
						break;
					} // case

					case 104:{
						setKeyPressed(-804);
						break;
					} // case
					
					case 105:{
						setKeyPressed(-806);
						break;
					} // case
					
					case 106:{
						setKeyPressed(-807);
						break;
					} // case
					
					case 107:{
						setKeyPressed(-805);
						break;
					} // case
					
					default:{
	
						// Other menu ids are row numbers. In render mode 2 the cursor moves to
						// firstVisibleLine plus that row and -806 is pressed; otherwise -806 is
						// pressed only if setSelectedRow accepts the row.
						if(MenuScreen.renderMode==2){
							
							MenuScreen.cursorLine = MenuScreen.firstVisibleLine + button;
							setKeyPressed(-806);
							break;
							
						} // if
							
						if(MenuScreen.setSelectedRow(button)){ // Cursor will move here
							setKeyPressed(-806);
						} // if
						break;
						
					} // case
					
				} // switch
				
				break;
				
			case 3:
				
				// The letter slot's key code, stored as the region id by drawEntities, is passed
				// to the grid and pressed as a key.
				tileMap.setKey(button);
				setKeyPressed((int) button);
				
				break;
				
			default: break; // do nothing
			
		} // switch
		
	} // onLeave
	
	@Override
	public void onStay(byte id, byte button) {
		switch(id) {
			
			case 1:
				switch(button){
					case 0:
						setKeyReleased(-849);
						break;
						
					case 1:
						setKeyReleased(-851);
						break;
						
					case 2:
						setKeyReleased(-801);
						break;
						
					case 3:
						setKeyReleased(-802);
						break;
						
					case 4:
						setKeyReleased(-803);
						break;
						
					case 5:
						setKeyReleased(-804);
						break;
						
					case 6: 
						setKeyReleased(-805);
						break;
						
					default: break; // do nothing
						
				} // switch
				
				break;
				
			default: break; // do nothing
			
		} // switch
	} // onStay

	public Game getGame() {
		return game;
	}
	
	/**
	 * Clears every region in touchZones, including menu and letter-slot ones. It then re-registers
	 * the on-screen buttons in group 1 at the positions from computeLayout.
	 */
	public void layoutButtons(Game game) {
		
		// Holds the top edge of the top-right region.
		int rowY = 0;
        
		//Clear all objects
		if(touchZones!=null) touchZones.resetAll();
		
		// Here we calculate the physical and logical positions of our buttons
		computeLayout();
		
        // Each button's region runs from its computed top-left corner across the sprite's width
        // and height.
        int leftX = leftButtonX;
        int topY  = leftButtonY;
		int rightX = leftX + leftButton.getWidth();
		int bottomY = topY + leftButton.getHeight();
		
        touchZones.addFull((byte)1, (byte)4,
                         leftX, topY, rightX, bottomY,
                         true, true, leftButton);
        
        leftX = rightButtonX;
        topY  = rightButtonY;
		rightX = leftX + rightButton.getWidth();
		bottomY = topY + rightButton.getHeight();
        touchZones.addFull((byte)1, (byte)5,
                         leftX, topY, rightX, bottomY,
                         true, true, rightButton);
        
		leftX = centreButtonX;
		topY  = centreButtonY;
		rightX = leftX + centreButton.getWidth();
		bottomY = topY + centreButton.getHeight();
		touchZones.addFull((byte)1, (byte)2,
				        leftX, topY, rightX, bottomY,
		                 true, true, centreButton);
        
        leftX = upButtonX;
        topY =  upButtonY;
		rightX = leftX + upButton.getWidth();
		bottomY = topY + upButton.getHeight();
        touchZones.addFull((byte)1, (byte)3,
                         leftX, topY, rightX, bottomY,
                         true, true, upButton);
        
        leftX = downButtonX;
        topY  = downButtonY;
		rightX = leftX + downButton.getWidth();
		bottomY = topY + downButton.getHeight();
        touchZones.addFull((byte)1, (byte)2,
                         leftX, topY, rightX, bottomY,
                         true, true, downButton);
        
        leftX = menuButtonX;
        topY =  menuButtonY;
		rightX = leftX + menuButton.getWidth();
		bottomY = topY + menuButton.getHeight();
        touchZones.addFull((byte)1, (byte)0,
                         leftX, topY, rightX, bottomY,
                         true, true, menuButton);
        
        leftX = helpButtonX;
        topY  = helpButtonY;
		rightX = leftX + helpButton.getWidth();
		bottomY = topY + helpButton.getHeight();
        touchZones.addFull((byte)1, (byte)1,
                         leftX, topY, rightX, bottomY,
                         true, true, helpButton);
        
        leftX = exitButtonX;
        topY  = exitButtonY;
		rightX = leftX + exitButton.getWidth();
		bottomY = topY + exitButton.getHeight();
        touchZones.addFull((byte)1, (byte)6,
        						 leftX, topY, rightX, bottomY,
                         true, true, exitButton);
        
        // Top right
        leftX = game.getGraphics().getWidth() - (ResourceManager.introScreen != null ? ResourceManager.introScreen.getWidth() : 0) - padding;
        rowY  = SpriteSheet.getSpriteHeight(Assets.sprites.statusBar)+ (padding<<1);
        if(ResourceManager.introScreen != null){
			rightX = leftX + ResourceManager.introScreen.getWidth();
			bottomY = rowY + ResourceManager.introScreen.getHeight();
        } else {
        	bottomY = rowY;
        	rightX = leftX;
        } // if
		touchZones.addFull((byte)1, (byte)7,
        						 leftX, rowY, rightX,	bottomY,
                         true, false, null);
		
	} // layoutButtons
    
	public void openScoreboardEntry() {
		openScoreboard();
	}

	/**
	 * Rebuilds the grid from the current player name, then re-adds its letter touch zones.
	 */
	public void refreshNameEntry() {
		tileMap.init(MenuScreen.playerName.toString());
		drawEntities((byte)3);
	}

	public NameEntry getTileMap() {
		return tileMap;
	}

	/**
	 * Loads the current level through state 4. On success it moves to state 9 with zeroed ticks, a
	 * fade-in of effect 5 and default Level.flags; on failure the state stays 4.
	 */
	public void startLevel() {
		GameState.resetBonus();
		MenuScreen.clearAll();
		state = 4;
		MenuScreen.enterState(this);
		
		if(loadLevel(GameState.currentLevel)){

			tickCounter = 0;
			state = 9;
			
			MenuScreen.clearAll();
	        
			fadeInEffect(5);
			
	        Level.flags[0] = 0;
	        Level.flags[2] = 1;
	        Level.flags[1] = 2;
	        Level.flags[4] = 0;
	        Level.flags[3] = 1;
	        Level.flags[5] = 2;
	        Level.flags[6] = 2;
			
		} // if
	}
    
    /**
     * Option 55 puts left and right at the left edge and menu and help at the right edge; other
     * options mirror this. On an 800-wide screen with 100-wide buttons and margin 15, option 55
     * gives left 15, right 130, menu 570 and help 685, and otherwise left 570, right 685, menu 15
     * and help 130.
     */
    public void computeLayout() {

		if(MenuScreen.getOptionId()==55){
	    	
	        leftButtonX = margin;
	        rightButtonX = leftButtonX + leftButton.getWidth() + margin;

	        menuButtonX  = game.getGraphics().getWidth() - menuButton.getWidth() - helpButton.getWidth() - (margin<<1);
	        helpButtonX = game.getGraphics().getWidth() - helpButton.getWidth() - margin;
	        
		} else {
			
	        leftButtonX = game.getGraphics().getWidth() - leftButton.getWidth() - rightButton.getWidth() - (margin<<1);
	        rightButtonX = game.getGraphics().getWidth() - rightButton.getWidth() - margin;

	        menuButtonX  = margin;
	        helpButtonX = menuButtonX + menuButton.getWidth() + margin;
	        
		}   // if
		
		// All on same vertical
        leftButtonY=game.getGraphics().getHeight()-margin-leftButton.getWidth() - (leftButton.getHeight()/2);
        // Right shares left's row and help shares menu's row. The other four buttons are then
        // placed half a button above or below those rows.
        rightButtonY = leftButtonY;
        menuButtonY = game.getGraphics().getHeight()-margin-menuButton.getWidth() - (menuButton.getHeight()/2);
        helpButtonY = menuButtonY;
		
		if(MenuScreen.getOptionId()==55){
        	
			centreButtonX = leftButtonX + (leftButton.getWidth()/2) + (margin/2);
			upButtonX = leftButtonX + (leftButton.getWidth()/2) +(margin/2);
			downButtonX = menuButtonX + (menuButton.getWidth()/2) + (margin/2);
			exitButtonX = menuButtonX + (menuButton.getWidth()/2) + (margin/2);

		} else {
			
           	centreButtonX = leftButtonX + (leftButton.getWidth()/2) + (margin/2);
    		upButtonX = leftButtonX + (leftButton.getWidth()/2) +(margin/2);
 			downButtonX = menuButtonX + (menuButton.getWidth()/2) + (margin/2);
			exitButtonX = menuButtonX + (menuButton.getWidth()/2) + (margin/2);
					
		} // if
    	
        centreButtonY = leftButtonY - (centreButton.getHeight()/2);
        upButtonY = leftButtonY + (upButton.getHeight()/2);
        downButtonY = menuButtonY - (menuButton.getHeight()/2);
        exitButtonY = menuButtonY + (menuButton.getHeight()/2);
		
    }
}
