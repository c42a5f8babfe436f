/*
 * Holds the screen images, menu music and sound slots in static fields shared by the whole
 * program. releaseAll frees them, then releases font pages and sprite textures, and finally asks
 * for garbage collection. After it runs, every field is null, including the spriteBanks array
 * itself.
 */
package uk.co.ixtaza.mtm2;

import uk.co.ixtaza.framework.Pixmap;
import uk.co.ixtaza.framework.Music;
import uk.co.ixtaza.framework.Sound;

public class ResourceManager {

	public static Pixmap titleScreen;
	public static Pixmap menuScreen;
	public static Pixmap gameScreen;
	public static Pixmap pauseScreen;
	public static Pixmap helpScreen;
	public static Pixmap scoreScreen;
	public static Pixmap loadingScreen;
	public static Pixmap introScreen;
	public static Pixmap creditsScreen;
	public static Pixmap optionsScreen;
	public static Pixmap levelScreen;
	public static Pixmap gameOverScreen;
	public static Pixmap endScreen;
	
	public static Music mainMenu;

	public static String signature = "########" + "MTM2";
	
	/**
	 * Twelve slots, the same count that releaseAll's loop walks.
	 */
	public static Sound[] spriteBanks = new Sound[12];
	
    /**
     * Each item is released and nulled only when it is non-null. A second call, or one made before
     * everything was loaded, skips the items that are already gone.
     */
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
        if (scoreScreen != null) {
        	scoreScreen.release();
        	scoreScreen = null;
        }
        if (loadingScreen != null) {
        	loadingScreen.release();
            loadingScreen = null;
        }
        if (introScreen != null) {
        	introScreen.release();
        	introScreen = null;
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
        
        // The array is dropped after its slots are freed, so code that stores sounds later must
        // assign a new array first.
        if (spriteBanks != null) {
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

        // Font pages and sprite textures are released after this class's own fields, through their
        // own static helpers.
        BitmapFont.releasePages();
        
        SpriteSheet.releaseTextures();
        
        // This only asks the VM to collect the objects that are no longer referenced.
        System.gc();
    }
}
