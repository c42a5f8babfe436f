/*
 * Loads images, sounds and text over successive update calls. Each call runs one numbered step and
 * then advances the counter, so loading is spread across frames. Meanwhile present draws a grey
 * bar whose length grows with the step count. The last step switches to the game screen and reads
 * the save game.
 */
package uk.co.ixtaza.mtm2;

import static uk.co.ixtaza.framework.PixmapFormat.ARGB8888;

import uk.co.ixtaza.framework.Game;
import uk.co.ixtaza.framework.Graphics;
import uk.co.ixtaza.framework.Screen;
import uk.co.ixtaza.framework.Sound;

//at this stage load all the images and sounds, one group per step
public class LoadingScreen extends Screen
{
	public LoadingScreen(Game game)
	{
		super(game);
		
		// This replaces the field's initial -1, so the bar starts empty.
		step = 0;
	}
	
	@Override
	public void resume()
	{
	}

	@Override
	public void update(float deltaTime)
	{
		Graphics graphics = this.game.getGraphics();
		String path = this.game.getAssetPath();
		String ppath = this.game.getSplashPath();
		
		switch (step)
		{
			// Step 0 loads nothing, so a frame with an empty bar can be drawn before the first
			// load.
			case 0:
				step++;
				break;				
			// Steps 1, 3 and 5 read from the asset path, and steps 2 and 4 read from the splash
			// path.
			case 1: ResourceManager.titleScreen = graphics.newPixmap(path + "/common/logo.png", ARGB8888);
				step++;
				break;			
			
			case 2:
				ResourceManager.gameScreen = graphics.newPixmap(ppath + "/common/splash.png", ARGB8888);
				ResourceManager.menuScreen = graphics.newPixmap(ppath + "/common/BGmenu.png", ARGB8888);
				step++;
				break;
				
			case 3:				
				ResourceManager.pauseScreen = graphics.newPixmap(path + "/common/arrows_up.png", ARGB8888);
				ResourceManager.helpScreen = graphics.newPixmap(path + "/common/arrows_down.png", ARGB8888);
				ResourceManager.scoreScreen = graphics.newPixmap(path + "/common/arrows_left.png", ARGB8888);
				ResourceManager.loadingScreen = graphics.newPixmap(path + "/common/arrows_right.png", ARGB8888);			    
				step++;
				break;
				
			case 4:				
				ResourceManager.optionsScreen = graphics.newPixmap(ppath + "/common/finalsplash.png", ARGB8888);			    
				step++;
				break;
				
			case 5:				
				ResourceManager.introScreen = graphics.newPixmap(path + "/common/menu.png", ARGB8888);
				ResourceManager.creditsScreen = graphics.newPixmap(path + "/common/menu_hl.png", ARGB8888);			    
				step++;
				break;
				
			case 6:
				// The gamepad images load only when a gamepad is present, and they come from a
				// fixed path whatever the asset path is.
				if(this.game.hasGamepad())
				{
					ResourceManager.levelScreen = graphics.newPixmap("wvga/common/gamepad_help.png", ARGB8888);	
					ResourceManager.gameOverScreen = graphics.newPixmap("wvga/common/gamepad_circle.png", ARGB8888);
					ResourceManager.endScreen = graphics.newPixmap("wvga/common/gamepad_cross.png", ARGB8888);
				}
				step++;
				break;
				
			case 7:				
			    try 
			    {				    
				    // If any newSound call throws, the later slots stay null and the music is not
				    // set. The step still advances.
				    ResourceManager.spriteBanks = new Sound[12];
				    
					ResourceManager.spriteBanks[0] = this.game.getAudio().newSound( "sound/sfx_pickup_gem.mp3");
					ResourceManager.spriteBanks[1] = this.game.getAudio().newSound( "sound/die.mp3");
					ResourceManager.spriteBanks[2] = this.game.getAudio().newSound( "sound/sfx_kill_monster_pickaxe.mp3");
					ResourceManager.spriteBanks[3] = this.game.getAudio().newSound( "sound/sfx_kill_monster_bomb.mp3");
					ResourceManager.spriteBanks[4] = this.game.getAudio().newSound( "sound/lvl_clear.mp3");
					ResourceManager.spriteBanks[5] = this.game.getAudio().newSound( "sound/new_life.mp3");
					ResourceManager.spriteBanks[6] = this.game.getAudio().newSound( "sound/timewarning.mp3");
					ResourceManager.spriteBanks[7] = this.game.getAudio().newSound( "sound/sfx_cannon_fire.mp3");
					ResourceManager.spriteBanks[8] = this.game.getAudio().newSound( "sound/sfx_jump_on_spring.mp3");
					ResourceManager.spriteBanks[9] = this.game.getAudio().newSound( "sound/sfx_firetrap_kill.mp3");
					ResourceManager.spriteBanks[10] = this.game.getAudio().newSound( "sound/sfx_teleport.mp3");
					ResourceManager.spriteBanks[11] = this.game.getAudio().newSound( "sound/sfx_pickup_xlife.mp3");
					
					ResourceManager.mainMenu = this.game.getAudio().newMusic("sound/theme.mp3");
					
			    }
			    catch ( Exception e ) 
					{
			    	e.printStackTrace();
					}
				step++;
				break;
			
			// Runs only after all pixmaps and sounds are loaded. The level count comes first, since
			// the strings show it.
			case 8:
				// These calls run in this order; the save game waits for step 9.
				MenuScreen.reset();
				GameScreen.loadLevelCount(this.game);
				Text.loadStrings(this.game);
				Text.loadScreenLayout(this.game);
				Text.loadAnimations(this.game);
				step++;
				break;
			// After the switch step becomes 10 and no case matches, so later update calls do
			// nothing.
			// The save game is read once the game screen has set up the menus it restores options into.
			case 9:
				this.game.setScreen(this.game.getGameScreen());
				SaveGame.load(this.game);
				step++;
				break;
		}
		
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void present(float deltaTime)
	{
		Graphics graphics = this.game.getGraphics();
		
		int w = graphics.getWidth();
		int h = graphics.getHeight();
			
		// For an 800 by 480 screen, the bar is 480 by 14 pixels, starting at (160, 233).
		int barWidth = (w * 60)/100;
		int barHeight = (h * 3)/100;
			
		int barX = (w - barWidth)/2;
		int barY = (h - barHeight)/2;
		
		// the progress bar grows by one ninth per loading step
		int step = (barWidth/9);
		int cBarWidth = this.step * step;
		
		// The whole screen is cleared to opaque black each frame before the bar is drawn.
		graphics.fillRect(0, 0, graphics.getWidth(), graphics.getHeight(), 0xff000000);
		graphics.fillRect(barX, barY, cBarWidth, barHeight, 0xff888888);
	}

	@Override
	public void dispose()
	{
	}
	
	/**
	 * Counts finished loading steps and sets the bar length.
	 */
	private int step = -1;
}
