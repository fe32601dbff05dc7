/*
 * Wraps a MediaPlayerView as a scriptable component. applyMargin builds the view from the styles,
 * so it must run before any action. invokeAction handles the pause, play, stop, seturl and setsrc
 * commands by driving the view's MediaPlayer and button icon. It returns an empty string, a small
 * JSON object, or "error" for any other action. onReset stops the progress timer, drops pending
 * handler messages and releases the player.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.ViewGroup;

import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

public class MediaPlayerWidget extends ViewComponent {

	public MediaPlayerView player;
	public String url = "";
	public String onSetSrcAction = null;
	public String source;
	/**
	 * Offset saved by the pause action; the play action and the view's togglePlay read it to
	 * choose between a fresh play and a resume.
	 */
	int position;
	
	public MediaPlayerWidget(Context context) {
		super(null);
		// The context is assigned here because the base constructor receives null.
		this.context = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public String invokeAction(String action, Params params) {
		// Actions are matched case-insensitively; pause does nothing when the player is not
		// playing.
		if (action.equalsIgnoreCase("pause")){
			if (player.mediaPlayer.isPlaying()) {
				player.mediaPlayer.pause();
				position = player.mediaPlayer.getCurrentPosition();
				player.playButton.setImageDrawable(context.getResources().getDrawable(com.dornenia.framework.R.drawable.lbi_play_sel));
			}
			return "";
		}
		if (action.equalsIgnoreCase("play")) {
			// Only the widget's own saved position decides between a fresh play from 0 and
			// resuming.
			if (position == 0) {
				player.play();				
			}else {
				player.mediaPlayer.start();
			}
			player.playButton.setImageDrawable(context.getResources().getDrawable(com.dornenia.framework.R.drawable.lbi_pause_sel));
			return "";
		}	
		if (action.equalsIgnoreCase("stop")) {
			player.mediaPlayer.stop();
			// 停止后从头播放
			position = player.position = 0;
			player.seekBar.setProgress(0);
			player.playButton.setImageDrawable(context.getResources().getDrawable(com.dornenia.framework.R.drawable.lbi_play_sel));
			player.timeLabel.setText("00.00");	
			return "";
		}
		if (action.equalsIgnoreCase("seturl")) {
			// Returns the src captured from styles; nothing is changed, and a missing src yields
			// the text null inside the quotes.
			return "{\"murl\":\"" + url + "\"}";
		}
		if (action.equalsIgnoreCase("setsrc")) {
			source = params.getString("src", null);
			// The same http and local-path rule as in the view's loadAttributes applies here.
			if (source != null && !source.startsWith("http"))
				source = Params.resolvePath(source);
			if (source == null || "".equals(source)) {
				player.playButton.setClickable(false);
				player.playButton.setEnabled(false);
				player.seekBar.setClickable(false);
				player.seekBar.setEnabled(false);
				// An empty source also resets the player and rewinds the seek bar.
				player.mediaPlayer.reset();
				player.seekBar.setProgress(0);
			}
			if (StringUtils.isNotEmpty(source)) {
				player.playButton.setEnabled(true);
				player.seekBar.setEnabled(true);
				// New listeners replace any earlier ones, and playback starts at once with the
				// pause icon shown.
				player.playButton.setOnClickListener(new PlayToggleListener(player));
				player.seekBar.setOnSeekBarChangeListener(new SeekBarListener(player));
				player.playButton.setImageDrawable(context.getResources().getDrawable(com.dornenia.framework.R.drawable.lbi_pause_sel));
				player.play();
				return "{\"murl\":\"" + source + "\"}";
			} else {
				// A null source produces the text null in the returned JSON.
				return "{\"murl\":\"" + source + "\"}";
			}
		}
		
		return "error";
	}

	@Override
	protected void applyMargin(Params styles, String value) {
		super.applyMargin(styles, value);
		// Each call creates a new view and player and replaces the displayed view.
		player = new MediaPlayerView(this, context);
		player.loadAttributes(styles);
		url = styles.getString("src", null);
		onSetSrcAction = styles.getString("onsetsrc", null);
		this.setView(player);
	}

	@Override
	public void onReset() {
		// The timer is cancelled first so no new progress message is posted after the queue is
		// cleared and the player is released.
		player.timer.cancel();
		player.progressHandler.removeCallbacksAndMessages(null);
		player.mediaPlayer.release();
	}

}
