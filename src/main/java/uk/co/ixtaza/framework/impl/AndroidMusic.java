/*
 * Wraps one looping MediaPlayer and tracks whether it must be prepared again after a stop.
 */
package uk.co.ixtaza.framework.impl;

import java.io.IOException;

import android.media.MediaPlayer;

import uk.co.ixtaza.framework.Music;

public class AndroidMusic implements Music {

	private final MediaPlayer player;
	/** stop() leaves the player unprepared until the next play. */
	private boolean prepared = true;

	public AndroidMusic(MediaPlayer player) {
		this.player = player;
	}

	@Override
	public synchronized void play() {
		if (player.isPlaying())
			return;
		try {
			if (!prepared)
				player.prepare();
			prepared = true;
			player.start();
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void stop() {
		// A second stop does nothing.
		if (prepared) {
			player.stop();
			prepared = false;
		}
	}

	@Override
	public synchronized void pause() {
		if (player.isPlaying())
			player.pause();
	}

	@Override
	public synchronized void release() {
		player.release();
	}
}
