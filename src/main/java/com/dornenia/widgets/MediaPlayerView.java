/*
 * Builds the player UI from an inflated layout and drives a MediaPlayer from it. loadAttributes
 * reads the autoplay, controls, loop and src styles and wires the button and seek bar listeners
 * only when a source exists. It then creates the player and starts a one-second progress timer.
 * Playback starts through a background thread given a start offset, and onPrepared starts the
 * player once preparation finishes. togglePlay either pauses and records the position, or starts a
 * fresh play or resumes. The owning widget's source and position take priority over this view's
 * own.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

class MediaPlayerView extends PlayerLayout implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
	private LinearLayout controlsLayout;
	Timer timer = new Timer();
	/**
	 * loadAttributes schedules this task, so it may run only once per view, because a TimerTask
	 * cannot be scheduled twice.
	 */
	TimerTask progressTask = new ProgressTask(this);
	Handler progressHandler = new ProgressHandler(this);
	private String autoPlayAttr, controlsAttr, loopAttr;
	String source;
	private Context context;
	private boolean paused;
	/**
	 * This is the offset saved on pause; togglePlay treats zero here and in the widget as not
	 * started.
	 */
	int position;
	final MediaPlayerWidget widget;
		
	public MediaPlayerView(MediaPlayerWidget widget, Context context) {
		super(context);
		this.widget = widget;
		this.context = context;
		playIcon = R.drawable.lbi_play_sel;
		pauseIcon = R.drawable.lbi_pause_sel;
		initViews();
	}

	@Override
	String source() {
		// A source set through the widget's setsrc action overrides the one read from styles.
		return widget.source != null ? widget.source : source;
	}
	
	/**
	 * Each call starts a new PlaybackStartThread with the requested offset, so the caller does not
	 * block.
	 */
	private void playFrom(int time) {
		PlaybackStartThread playThread = new PlaybackStartThread(this, time);
		playThread.start();
	}
	
	private void initViews() {
		// The layout is inflated without a parent and then added as this view's only child here.
		View view = View.inflate(this.context, R.layout.wf_multi_media_player, null);
		controlsLayout = (LinearLayout) view.findViewById(R.id.media_controls);
		playButton = (ImageView) view.findViewById(R.id.play_button);
		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		timeLabel = (TextView) view.findViewById(R.id.time_text);
	    this.addView(view);
	}

	final void play() {
		playFrom(0); 
	}
	
	public void restartPlayback() {
		playFrom(0); 
	}

	public void loadAttributes(Params styles) {
		autoPlayAttr = styles.getString("autoplay", null);
		controlsAttr = styles.getString("controls", null);
		loopAttr = styles.getString("loop", null);
		source = styles.getString("src", null);
		// Sources beginning with http, which includes https, are kept as they are; any other
		// source is resolved as a local path.
		if (source != null && !source.startsWith("http"))
			source = Params.resolvePath(source);
		// With a null or empty source the controls are disabled and no listeners are attached, so
		// the player can only be driven through the widget's actions.
		if (source == null || "".equals(source)) {
			playButton.setClickable(false);
			playButton.setEnabled(false);
			seekBar.setClickable(false);
			seekBar.setEnabled(false);
		} else {
			playButton.setOnClickListener(new PlayToggleListener(this));
			seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		}
		// The MediaPlayer is created even without a source, so later actions can always call
		// methods on it.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(new CompletionResetListener(this));
		// The first tick runs at once and then every 1000 ms.
		timer.schedule(progressTask,0,1000);
		// Any non-empty autoplay value turns autoplay on, including a value such as false.
		if (StringUtils.isNotEmpty(this.autoPlayAttr)) {
			this.play();
			playButton.setImageDrawable(this.widget.context.getResources().getDrawable(com.dornenia.framework.R.drawable.lbi_pause_sel));
		}
		if (StringUtils.isNotEmpty(this.loopAttr)) {
			// A MediaPlayer keeps one completion listener, so looping replaces the
			// reset-on-completion listener set above.
			mediaPlayer.setOnCompletionListener(new ReplayOnCompletionListener(this));
		}
		if (StringUtils.isNotEmpty(this.controlsAttr)) {
			// Controls are only ever made visible here; otherwise the layout's own visibility
			// stands.
			controlsLayout.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Returns true when playback is paused after the call.
	 */
	public boolean togglePlay() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			position = mediaPlayer.getCurrentPosition();
			paused = true;
		}else {
			// Both positions at zero start a fresh play from 0; a saved position such as 12000
			// resumes with start() from where the player stopped.
			if (position == 0 && this.widget.position == 0) {
				this.play();
			} else {
				mediaPlayer.start();
			}
			paused = false;
		}
		return paused;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		seekBar.setSecondaryProgress(percent);
		// Clamping the duration to at least 1 avoids dividing by zero before the duration is
		// known; with a max of 100, position 30000 and duration 120000 this gives 25.
		int currentProgress = seekBar.getMax()
				* mediaPlayer.getCurrentPosition() / Math.max(mediaPlayer.getDuration(), 1);
		Log.e(currentProgress + "% play", percent + "% buffer");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts as soon as any preparation completes.
		mp.start();
	}
}
