package uk.co.ixtaza.mtm2.free;

import uk.co.ixtaza.framework.impl.AndroidGame;
import uk.co.ixtaza.framework.Screen;
import uk.co.ixtaza.mtm2.LoadingScreen;
import uk.co.ixtaza.mtm2.GameScreen;

public class MTM2FreeGame extends AndroidGame {

	/**
	 * This stays null until the first getGameScreen call.
	 */
	Screen gameScreen = null;
	
	@Override
    public Screen getStartScreen () {
        // Unlike the game screen, a new LoadingScreen is built on every call.
        return new LoadingScreen(this);
    }
	
	// The game screen is created once and reused
	@Override
	public Screen getGameScreen() {
		
		if(gameScreen==null) gameScreen = new GameScreen(this);
		
		return gameScreen;
	}
}
