/*
 * Tests the four-screen player with both back ends. With VLC it checks each screen's stream URL,
 * that only screen 0 keeps an audio track, and that a channel change releases the old player. It
 * also checks that leaving and returning rebuilds the players and that destroy stops all of them.
 * With ExoPlayer it checks that only screen 0 is audible and that a changed screen stays muted. It
 * also checks that .ts streams are not read as HLS after a resume.
 */
package net.mivitia.smv.players;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.MediaPlayer.TrackDescription;

import java.lang.reflect.Field;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;

public class MultiScreenPlayTest extends AppTestBase {
	ActivityController<MultiScreenPlay> open() {
		// Set before the screens open so that the stream URLs end in ".ts", as the assertions
		// expect.
		pa4158133.TS = true;
		return Robolectric.buildActivity(MultiScreenPlay.class, new Intent(host, MultiScreenPlay.class).putExtra("user", user)
				.putExtra("streamids", new String[] {"301", "302", "303", "304", "301"})).setup();
	}

	static MediaPlayer mp(FragmentManager fm, int i) {
		// Screen index i is the fragment with id i + 1.
		return ((TVPlayFragment) fm.findFragmentById(i + 1)).getMediaPlayer();
	}

	@Test
	public void vlcScreensPlayMuteChangeAndShutDown() {
		ActivityController<MultiScreenPlay> c = open();
		FragmentManager fm = c.get().getSupportFragmentManager();
		assertNull(fm.findFragmentById(5));
		for (int i = 0; i < 4; i++) {
			MediaPlayer p = mp(fm, i);
			assertEquals("http://127.0.0.1:18080/live/demo/demo/30" + (i + 1) + ".ts", p.getMedia().getUri().toString());
			// Every player is given two tracks and track 1 is selected. After idling, only screen
			// 0 still holds track 1 and the others read -1.
			p.setAudioTracks(new TrackDescription(0, "Other"), new TrackDescription(1, "Main"));
			p.setAudioTrack(1);
			p.pause();
			p.pause();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, mp(fm, 0).getAudioTrack());
		assertEquals(-1, mp(fm, 1).getAudioTrack());
		assertEquals(-1, mp(fm, 3).getAudioTrack());
		MediaPlayer old = mp(fm, 1);
		((PlayerInterface) fm.findFragmentById(2)).changeChanel("303");
		assertFalse(old.getVLCVout().areViewsAttached());
		assertTrue(old.isReleased());
		assertEquals("http://127.0.0.1:18080/live/demo/demo/303.ts", mp(fm, 1).getMedia().getUri().toString());
		assertTrue(mp(fm, 1).isPlaying());
		// back from another app: each screen plays again
		old = mp(fm, 0);
		// A full lifecycle out and back gives screen 0 a new player that plays, while screen 1
		// keeps the channel it changed to.
		c.pause().stop().restart().start().resume();
		assertNotSame(old, mp(fm, 0));
		assertTrue(mp(fm, 0).isPlaying());
		assertEquals("http://127.0.0.1:18080/live/demo/demo/303.ts", mp(fm, 1).getMedia().getUri().toString());
		// The players are collected before destroy so they can still be checked once the screens
		// are gone.
		MediaPlayer[] all = {mp(fm, 0), mp(fm, 1), mp(fm, 2), mp(fm, 3)};
		c.pause().stop().destroy();
		for (MediaPlayer p : all)
			assertFalse(p.isPlaying() || p.getVLCVout().areViewsAttached());
	}

	@Test
	public void exoScreensPlayMuteAndChange() throws Exception {
		// Turns on the ExoPlayer setting so the screens use TVPlayFragmentExo.
		new DatabaseManager().storeConfigItem(pa4158133.CONFIG_TV_EXO, pa4158133.CONFIG_ON);
		// m records how many requests the panel has seen so far and is passed to
		// VODPlayTest.logged with each expected line.
		int m = panel.requests().size();
		// The private player field is read by reflection to check its volume.
		Field f = TVPlayFragmentExo.class.getDeclaredField("player");
		f.setAccessible(true);
		// the streams answer 503 while the screens open, so no player ends in an error (and is
		// released) before its volume is read
		panel.fail(503);
		ActivityController<MultiScreenPlay> c;
		FragmentManager fm;
		try {
			c = open();
			for (int i = 1; i < 5; i++)
				assertTrue(VODPlayTest.logged(m, "GET /live/demo/****/30" + i + ".ts 503"));
			fm = c.get().getSupportFragmentManager();
			for (int i = 1; i < 5; i++)
				assertEquals(i == 1 ? 1f : 0f, ((SimpleExoPlayer) f.get(fm.findFragmentById(i))).getVolume(), 0);
		} finally {
			// Restored in finally so later tests get normal answers even if an assertion fails.
			panel.fail(0);
		}
		PlayerInterface s = (PlayerInterface) fm.findFragmentById(3);
		m = panel.requests().size();
		s.changeChanel("302");
		assertTrue(VODPlayTest.logged(m, "GET /live/demo/****/302.ts 200"));
		// the muted screen's new player stays muted
		assertEquals(0f, ((SimpleExoPlayer) f.get(s)).getVolume(), 0);
		// back from another app: the screens play again, and .ts streams are not read as HLS
		ShadowLog.clear();
		// With both TS and M3U8 on, the resume must still request 301.ts, and no playback error
		// may mention EXTM3U.
		pa4158133.M3U8 = true;
		m = panel.requests().size();
		c.pause().stop().restart().start().resume();
		assertTrue(VODPlayTest.logged(m, "GET /live/demo/****/301.ts 200"));
		assertFalse(exoError().contains("EXTM3U"));
	}
}
