/*
 * Base layout for the players, holding the MediaPlayer, seek bar, play button, time label and
 * surface holder, with play and pause icons defaulting to the app's drawables. Subclasses supply
 * the source, the toggle and the restart.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dornenia.R;

/** 音频(MediaPlayerView)和视频(VideoPlayerLayout)播放器的共同部分, 播放线程和监听器两者共用 */
abstract class PlayerLayout extends LinearLayout {
	public MediaPlayer mediaPlayer;
	public SeekBar seekBar;
	public ImageView playButton;
	TextView timeLabel;
	SurfaceHolder display;
	int playIcon = R.drawable.play, pauseIcon = R.drawable.pause;

	PlayerLayout(Context context) {
		super(context);
	}

	/**
	 * Formats milliseconds as zero-padded mm:ss. For example, 125000 gives "02:05". Minutes are
	 * not carried into hours, so 3725000 gives "62:05".
	 */
	String formatTime(int millis) {
		int seconds = millis / 1000;
		int minutes = seconds / 60;
		seconds     = seconds % 60;
		String m_s = (minutes<10)?"0" + String.valueOf(minutes):String.valueOf(minutes);
		String s_s = (seconds<10)?"0" + String.valueOf(seconds):String.valueOf(seconds);
		return m_s+ ":"+s_s;
	}

	/** 要播放的文件或网址 */
	abstract String source();

	/** 播放/暂停, 返回是否已暂停 */
	abstract boolean togglePlay();

	abstract void restartPlayback();
}
