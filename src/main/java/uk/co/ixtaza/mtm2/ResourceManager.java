package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.framework.Dialog2;
import uk.co.ixtaza.framework.Music;
import uk.co.ixtaza.framework.SpriteBank;

/**
 * Holds shared screens, menu music and sprite banks as statics. releaseAll() releases each
 * resource it lists and sets it to null, so a second call skips it.
 */
public class ResourceManager {

	public static Dialog2 titleScreen;
	public static Dialog2 menuScreen;
	public static Dialog2 gameScreen;
	public static Dialog2 pauseScreen;
	public static Dialog2 helpScreen;
	public static Dialog2 scoreScreen;
	public static Dialog2 loadingScreen;
	public static Dialog2 introScreen;
	public static Dialog2 creditsScreen;
	public static Dialog2 optionsScreen;
	public static Dialog2 levelScreen;
	public static Dialog2 gameOverScreen;
	public static Dialog2 endScreen;
	
	public static Music mainMenu;

	public static String signature = "########" + "MTM2";
	
	public static SpriteBank[] spriteBanks = new SpriteBank[12];
	
    public static void releaseAll() {
        if (titleScreen != null) {
        	titleScreen.release();
        	titleScreen = null;
        }
        if (menuScreen != null) {
        	menuScreen.release();
        	menuScreen = null;
        }
        if (gameScreen != null) {
        	gameScreen.release();
            gameScreen = null;
        }
        if (pauseScreen != null) {
        	pauseScreen.release();
        	pauseScreen = null;
        }
        if (helpScreen != null) {
        	helpScreen.release();
        	helpScreen = null;
        }
        if (loadingScreen != null) {
        	loadingScreen.release();
            loadingScreen = null;
        }
        if (creditsScreen != null) {
        	creditsScreen.release();
        	creditsScreen = null;
        }
        if (optionsScreen != null) {
        	optionsScreen.release();
        	optionsScreen = null;
        }
        if (levelScreen != null) {
        	levelScreen.release();
        	levelScreen = null;
        }
        if (gameOverScreen != null) {
        	gameOverScreen.release();
        	gameOverScreen = null;
        }
        if (endScreen != null) {
        	endScreen.release();
        	endScreen = null;
        }
        
        // spriteBanks itself is nulled below, so later use needs a new array. This check lets a
        // second call pass.
        if (spriteBanks != null) {
            // The literal 12 must match the array size above.
            for (int i=0; i<12; ++i) {
                if (spriteBanks[i] != null) {
                    spriteBanks[i].release();
                    spriteBanks[i] = null;
                }
            }
            
            spriteBanks = null;
        }
        
		if (mainMenu != null) {
			mainMenu.release();
			mainMenu = null;
		}

        BitmapFont.releasePages();
        
        SpriteSheet.releaseTextures();
        
        System.gc();
    }
}
