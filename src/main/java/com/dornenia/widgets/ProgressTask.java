/*
 * Timer task, scheduled every second by the media view, that posts message 0 to the view's
 * progress handler only while the player exists, is playing and the seek bar is not pressed.
 */
package com.dornenia.widgets;

import java.util.TimerTask;

class ProgressTask extends TimerTask {

	final MediaPlayerView owner;
	ProgressTask(MediaPlayerView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying() && !owner.seekBar.isPressed()) {
			owner.progressHandler.sendEmptyMessage(0);
		}
	}
}
