package com.dornenia.widgets;

import android.media.MediaPlayer;

class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoPlayerLayout player;
	int startPosition;
	
	public StartOnPreparedListener( VideoPlayerLayout player, int startPosition ) {
		this.player = player;
		this.startPosition = startPosition;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		player.mediaPlayer.start();
	}

}
