/*
 * Starts one edition of the game under Robolectric, runs a script of frames and screenshots
 * through GameHost.run, and writes the PNG files to the chosen folder.
 */
package uk.co.ixtaza.mtm2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import uk.co.ixtaza.framework.impl.AndroidGame;

/**
 * The README's start command: mvn test -Dtest=RunGame with -Dgame (full or free), -Dsize (Robolectric
 * qualifiers), -Dscript (GameHost.run), -Dout (the folder for the PNG files) and -Dscores=true to start the
 * score server's stand-in beside the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunGame {

	@Test
	public void run() throws Exception {
		String edition = System.getProperty("game", "full");
		Class<? extends AndroidGame> game = "free".equals(edition) ? uk.co.ixtaza.mtm2.free.MTM2FreeGame.class : MTM2Game.class;
		scoreserver.ScoreServer scores = null;
		if (Boolean.getBoolean("scores")) {
			// Port 0 lets the score server take a free port. The URL property is set before the
			// host is built, as ScoresTest also does.
			scores = new scoreserver.ScoreServer(0);
			System.setProperty("mtm2.scores.url", "http://127.0.0.1:" + scores.getPort() + "/");
		}
		GameHost host = new GameHost(game, System.getProperty("size", "w800dp-h480dp-land-mdpi"));
		host.run(System.getProperty("script", "60;shot:start"), new File(System.getProperty("out", "target/screens")));
		host.stop();
		if (scores != null)
			scores.stop();
	}
}
