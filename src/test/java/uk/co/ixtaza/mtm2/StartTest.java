/*
 * Starts each edition at one screen size. It checks that the edition picks the matching asset band
 * and screen width, loads its texts and levels, and opens on GameScreen in state 1.
 */
package uk.co.ixtaza.mtm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import uk.co.ixtaza.mtm2.free.MTM2FreeGame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	private GameHost host;

	@After
	public void stop() {
		if (host != null)
			host.stop();
	}

	/** Each edition loads its tables and files, then shows the shared GameScreen's sound question. */
	private void startsOnTheSoundQuestion(Class<? extends uk.co.ixtaza.framework.impl.AndroidGame> edition, String size, String band, int width) {
		host = new GameHost(edition, size);
		host.frames(20);
		assertEquals(band, host.game.getAssetPath());
		assertEquals(width, host.game.getGraphics().getWidth());
		assertTrue(host.game.getCurrentScreen() instanceof GameScreen);
		assertEquals(host.game.getGameScreen(), host.game.getCurrentScreen());
		assertEquals(1, GameScreen.state);
		// Text 24 is the sound question in the Strings.dat that AssetGen writes.
		assertNotNull(Text.getString(24));
		assertTrue(GameScreen.getLevelCount() > 0);
	}

	@Test
	public void fullEditionAtWvga() {
		startsOnTheSoundQuestion(MTM2Game.class, "w800dp-h480dp-land-mdpi", "wvga", 800);
		// a second load while the font pages are still held, as a new start before the old one's end
		host.controller.pause();
		// measureText needs the font pages. An equal, non-zero width after loadStrings shows that
		// the reload kept them usable.
		int width = Text.measureText(Text.getString(24), 0);
		Text.loadStrings(host.game);
		assertEquals(width, Text.measureText(Text.getString(24), 0));
		assertTrue(width > 0);
		host.controller.resume();
	}

	@Test
	public void freeEditionAtHvga() {
		startsOnTheSoundQuestion(MTM2FreeGame.class, "w480dp-h320dp-land-mdpi", "hvga", 480);
	}

	@Test
	public void fullEditionAtQvga() {
		startsOnTheSoundQuestion(MTM2Game.class, "w320dp-h240dp-land-mdpi", "qvga", 320);
	}
}
