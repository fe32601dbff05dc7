package com.dornenia.widgets;

import android.view.View;

import com.dornenia.R;

class PlayToggleListener implements View.OnClickListener {

	final VideoPlayerLayout player;

	PlayToggleListener(VideoPlayerLayout player) {
		this.player = player;
	}
	
	@Override
	public void onClick(View v) {  
		if( player.togglePlay( )){
			player.playButton.setImageDrawable(player.owner.context.getResources().getDrawable(R.drawable.play));
		}else{
			player.playButton.setImageDrawable(player.owner.context.getResources().getDrawable(R.drawable.pause));
		}
	}
	
}
