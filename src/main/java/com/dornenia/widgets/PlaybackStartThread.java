package com.dornenia.widgets;

import android.os.Message;
import android.util.Log;

import java.io.IOException;

class PlaybackStartThread extends Thread {

	final VideoPlayerLayout player;
	private final int position;

	PlaybackStartThread(VideoPlayerLayout player, int position) {
		super();
		this.player = player;
		this.position = position;
	}

	@Override
	public void run() {
		Message message = Message.obtain( );
		try {
			Log.i("hck","runrun  "+player.src);
			player.mediaPlayer.reset();
			if ( player.owner.src!=null ) {
				 player.mediaPlayer.setDataSource( player.owner.src );
			} 
			else {
				player.mediaPlayer.setDataSource( player.src );
			}
			player.mediaPlayer.prepareAsync();
	        player.mediaPlayer.setDisplay(player.surface.getHolder());
	        player.mediaPlayer.setOnPreparedListener(new StartOnPreparedListener( player, this.position ));
		}
		catch (IllegalStateException e) {
				e.printStackTrace( );
		} catch (IOException e) {
			e.printStackTrace( );
		} catch (Exception e) {
			e.printStackTrace( );
		}
	}
}
