/*
 * Plays one sound loaded into the shared SoundPool. Stop, pause and resume act only on the stream
 * that the last play started.
 */
package uk.co.ixtaza.framework.impl;

import android.media.SoundPool;

import uk.co.ixtaza.framework.Sound;

public class AndroidSound implements Sound {

	private final SoundPool soundPool;
	private final int soundId;
	/** The stream the last play started; 0 when none. */
	private int streamId;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public void play(float volume) {
		// Same volume on both sides, priority 0, no loop and normal rate.
		streamId = soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	@Override
	public void stop() {
		soundPool.stop(streamId);
	}

	@Override
	public void pause() {
		soundPool.pause(streamId);
	}

	@Override
	public void resume() {
		soundPool.resume(streamId);
	}

	@Override
	public void release() {
		soundPool.unload(soundId);
	}
}
