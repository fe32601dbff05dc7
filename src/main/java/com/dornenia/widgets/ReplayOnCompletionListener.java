package com.dornenia.widgets;

import android.media.MediaPlayer;

class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayerLayout player;

	ReplayOnCompletionListener(VideoPlayerLayout player) {
		this.player = player;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		player.restartPlayback();
	}
}
