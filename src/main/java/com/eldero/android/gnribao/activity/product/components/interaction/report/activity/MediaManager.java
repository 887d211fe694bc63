/*
 * Plays one audio clip at a time through a single static MediaPlayer shared by every caller. Each
 * new playSound reuses that player, which cuts off whatever was playing, and release() frees it
 * until the next call builds a new one.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 爆料语音播放：同一时间只播放一段，播完回调 onCompletion。
 */
public class MediaManager {
	private static MediaPlayer mediaPlayer;

	public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			// An existing player must be reset before it can take a new data source.
			mediaPlayer.reset();
		}
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(onCompletionListener);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the completion listener is still called, so callers that wait for the
			// end of playback (for example to stop a playing animation) are not left waiting.
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(mediaPlayer);
			}
		}
	}

	public static void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
