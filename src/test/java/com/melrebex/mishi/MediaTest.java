package com.melrebex.mishi;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import com.dornenia.R;
import com.dornenia.app.H5Application;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 音频和视频: play, pause, stop, setsrc */
public class MediaTest extends AppCase {

	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void media() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		for (String name : new String[] {"a.mp3", "b.mp3", "v.mp4", "w.mp4"}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(name)), new MediaInfo(60000, 10));
		}
	}

	private static String file(String name) {
		return new File(H5Application.getInstance().getResDir(), name).getPath();
	}

	private void plays(String name) throws InterruptedException {
		ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
		BooleanSupplier playing = () -> player.getState() == State.STARTED && DataSource.toDataSource(file(name)).equals(player.getDataSource());
		await(playing);
		assertTrue(playing.getAsBoolean());
	}

	private State state() {
		return shadowOf(players.get(players.size() - 1)).getState();
	}

	@Test
	public void audio() throws Exception {
		open("audio.html", "<audio id='a' src='a.mp3' controls='1'></audio>");
		view("a").findViewById(R.id.play_button).performClick();
		plays("a.mp3");
		assertEquals("{\"murl\":\"" + file("b.mp3") + "\"}", control("audio.html", "a", "setsrc", "{\"src\":\"b.mp3\"}"));
		plays("b.mp3");
		control("audio.html", "a", "pause", "{}");
		assertEquals(State.PAUSED, state());
		control("audio.html", "a", "play", "{}");
		plays("b.mp3");
		control("audio.html", "a", "stop", "{}");
		assertEquals(State.STOPPED, state());
		assertEquals(0, ((SeekBar) view("a").findViewById(R.id.seek_bar)).getProgress());
	}

	@Test
	public void video() throws Exception {
		open("video.html", "<video id='v' src='v.mp4' controls='1'></video>");
		control("video.html", "v", "play", "{}");
		plays("v.mp4");
		assertEquals(View.GONE, view("v").findViewById(R.id.poster).getVisibility());
		control("video.html", "v", "pause", "{}");
		assertEquals(State.PAUSED, state());
		assertEquals("{\"murl\":\"w.mp4\"}", control("video.html", "v", "setsrc", "{\"src\":\"w.mp4\"}"));
		plays("w.mp4");
		control("video.html", "v", "stop", "{}");
		assertEquals(State.STOPPED, state());
	}

	@Test
	public void emptySourceAndUnknownAction() throws Exception {
		open("media.html", "<audio id='a' src='a.mp3' controls='1'></audio><video id='v' src='v.mp4'></video>");
		control("media.html", "a", "setsrc", "{\"src\":\"\"}");
		assertFalse(view("a").findViewById(R.id.play_button).isEnabled());
		assertEquals(State.IDLE, shadowOf(players.get(0)).getState());
		control("media.html", "v", "setsrc", "{}");
		assertFalse(view("v").findViewById(R.id.playButton).isEnabled());
		assertEquals("error", control("media.html", "a", "noSuchAction", "{}"));
		assertEquals("error", control("media.html", "v", "noSuchAction", "{}"));
	}
}
