package com.dornenia.widgets;

import android.media.MediaPlayer;

import com.dornenia.R;

class CompletionResetListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayerLayout player;

	CompletionResetListener(VideoPlayerLayout player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.mediaPlayer.reset();
	    player.seekBar.setProgress(0);
	    player.playButton.setImageDrawable(player.owner.context.getResources().getDrawable(R.drawable.play));
	}
}
