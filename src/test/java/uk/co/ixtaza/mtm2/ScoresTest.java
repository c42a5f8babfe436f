/*
 * Runs the game against ScoreServer on a free port. The tests check score submission and the name
 * entry before it, the two-column high score table, the pages shown once the server is gone, and
 * how GServClient reads replies. stop ends the host and the server after each test, whichever of
 * them were started.
 */
package uk.co.ixtaza.mtm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import android.view.KeyEvent;
import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoresTest {

	private GameHost host;
	private ScoreServer server;

	@After
	public void stop() {
		if (host != null)
			host.stop();
		if (server != null)
			server.stop();
	}

	private void start() throws Exception {
		server = new ScoreServer(0);
		System.setProperty("mtm2.scores.url", "http://127.0.0.1:" + server.getPort() + "/");
		host = new GameHost(MTM2Game.class, "w800dp-h480dp-land-mdpi");
		host.toMainMenu(false);
	}

	/** Quits level 1 after lighting two bricks, then answers yes to submitting the score. */
	private void quitWithAScore() {
		host.hintsOff();
		host.playLevel(0);
		// Two bricks on row 9 give a score of 10, the value that the table later shows.
		host.walkTo(7 * 36);
		host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		host.until(() -> GameScreen.state == 6, 30);
		host.select(3);
		host.until(() -> GameScreen.state == 8, 30);
		host.select(0);
	}

	@Test
	public void aQuitLevelsScoreGoesThroughNameEntryToItsPlace() throws Exception {
		start();
		quitWithAScore();
		host.until(() -> GameScreen.state == 0, 30);
		assertEquals("GUEST", MenuScreen.playerName.toString());
		// the keyboard's OK key, at its slot on the keyboard centred at the bottom
		host.tap(51 + 578, 200 + 168);
		host.until(() -> GameScreen.state == 3 && MenuScreen.menuState == 17, 120);
		String rank = String.join(" ", MenuScreen.textLines);
		// ScoreServer answers place 0 for the first entry in its list, so a page showing 1 means
		// the game counts places from 1.
		assertTrue(rank, rank.contains("Your place: 1"));
		assertEquals("1", MenuScreen.scratchBuffer.toString());
	}

	@Test
	public void theTopTableInTwoColumnsAndItsFailurePage() throws Exception {
		start();
		quitWithAScore();
		host.tap(51 + 578, 200 + 168);
		host.until(() -> MenuScreen.menuState == 17, 120);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.until(() -> MenuScreen.menuState == 1, 30);
		host.select(1);
		host.until(() -> MenuScreen.menuState == 2, 120);
		// The table alternates its lines: first the ranked name, then that entry's score.
		assertEquals("01. GUEST", MenuScreen.textLines.get(0));
		assertEquals("10", MenuScreen.textLines.get(1));
		host.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.until(() -> MenuScreen.menuState == 1, 30);
		server.stop();
		host.select(1);
		host.until(() -> GameScreen.state == 16, 120);
		assertEquals(18, MenuScreen.menuState);
	}

	@Test
	public void withTheServerStoppedTheRetryPageShows() throws Exception {
		start();
		server.stop();
		quitWithAScore();
		host.tap(51 + 578, 200 + 168);
		host.until(() -> GameScreen.state == 14, 120);
	}

	/** A failed reply, then one with an empty value and a value of 200 bytes, on one client. */
	@Test
	public void aReplyAfterAFailedOneIsReadPairByPair() throws Exception {
		String longValue = "x".repeat(200);
		String[] replies = { "500", "200a=\0\0\0\0b=\0\0\0\1cd=\0\0\0\u00c8" + longValue };
		// The count is held in an array so that the handler lambda can advance it on each request.
		int[] served = { 0 };
		HttpServer raw = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		raw.createContext("/", exchange -> {
			byte[] reply = replies[served[0]++].getBytes("ISO-8859-1");
			// The HTTP status is 200 both times, so the failure shows only in the body's first
			// three bytes.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		raw.start();
		try {
			GServClient client = new GServClient("http://127.0.0.1:" + raw.getAddress().getPort() + "/");
			Vector<KeyValue> got = new Vector<>();
			client.setListener(new ResponseListener() {
				@Override
				public void onSending(byte mode) {
				}

				@Override
				public void onResponse(byte mode, Vector<KeyValue> values) {
					got.addAll(values);
				}
			});
			assertFalse(client.send((byte) 1));
			assertTrue(client.send((byte) 1));
			assertEquals(3, got.size());
			assertEquals("a", got.get(0).key);
			assertEquals("", got.get(0).value);
			assertEquals("b", got.get(1).key);
			assertEquals("c", got.get(1).value);
			assertEquals(longValue, got.get(2).value);
		} finally {
			raw.stop(0);
		}
	}
}
