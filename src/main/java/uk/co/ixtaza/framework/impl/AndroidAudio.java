/*
 * Android audio built on the activity's assets. Effects go into one shared SoundPool, and each
 * tune gets its own prepared, looping MediaPlayer.
 */
package uk.co.ixtaza.framework.impl;

import java.io.IOException;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import uk.co.ixtaza.framework.Audio;
import uk.co.ixtaza.framework.Music;
import uk.co.ixtaza.framework.Sound;

/**
 * Sound effects play through one SoundPool; music through a MediaPlayer each.
 */
public class AndroidAudio implements Audio {

	private final AssetManager assets;
	private final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// Makes the volume keys change the music stream; AndroidInput passes those keys through to
		// the system for this.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// At most 12 effects can sound at once.
		this.soundPool = new SoundPool.Builder().setMaxStreams(12).build();
	}

	@Override
	public Sound newSound(String fileName) throws IOException {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			// Loads at priority 1; the returned id is what AndroidSound plays and unloads.
			return new AndroidSound(soundPool, soundPool.load(descriptor, 1));
		}
	}

	@Override
	public Music newMusic(String fileName) throws IOException {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			// Prepared here so that the first play can start at once, matching AndroidMusic's
			// initial prepared state.
			player.prepare();
			player.setLooping(true);
			return new AndroidMusic(player);
		}
	}
}
