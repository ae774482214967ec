/*
 * Drives VLCPlay under Robolectric and checks the player returned by MediaPlayer.last(), covering
 * resume and stored positions, end of stream, hardware decoding, remote keys, long-press zones,
 * the on-screen controller and the settings dialog. Each test first opens the activity through
 * film or open, which builds it fully, drains the main looper and stores the current player in mp;
 * later asserts read that player. Key presses go through key, which dispatches a key-down and
 * drains the looper so posted UI work finishes before the check. Stored positions are read back
 * through stored, which polls the database.
 */
package net.mivitia.smv.players;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import net.misfitsvision.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.MediaPlayer.TrackDescription;

import java.time.Duration;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VideoController;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

public class VLCPlayTest extends AppTestBase {
	VodInfo film;
	ActivityController<VLCPlay> ac;
	VLCPlay a;
	MediaPlayer mp;

	/**
	 * Runs the whole create, start and resume cycle, then drains the looper before capturing the
	 * player, so mp is the one created during startup.
	 */
	void open(Intent i) {
		ac = Robolectric.buildActivity(VLCPlay.class, i.putExtra("user", user)).setup();
		a = ac.get();
		idle();
		mp = MediaPlayer.last();
	}

	/**
	 * Builds film 101 as an mkv with software decoding and a resume position in milliseconds; the
	 * stream URL asserted later is built from these fields and the user.
	 */
	void film(long pos) {
		film = new VodInfo();
		film.setStream_id("101");
		film.setContainer_extension("mkv");
		open(new Intent(host, VLCPlay.class).putExtra("vodinfo", film).putExtra("lastknownposition", pos).putExtra("usehw", false));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 500 times with pause(10) between reads, because the position write may finish
	 * after the lifecycle call returns; null means nothing was stored in that window.
	 */
	Long stored() {
		DatabaseManager db = new DatabaseManager();
		for (int i = 0; i < 500; i++) {
			Long p = db.getStreamPosition("movie", film);
			if (p != null)
				return p;
			pause(10);
		}
		return null;
	}

	/**
	 * Returns whether the activity reported the key as handled.
	 */
	boolean key(int code) {
		boolean h = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle();
		return h;
	}

	/**
	 * Loads subtitle tracks Off (-1) and English (2), plus French (3) when asked, and audio tracks
	 * Main (1) and Commentary (4) with Main selected; the cycling asserts rely on these ids.
	 */
	void tracks(boolean french) {
		TrackDescription off = new TrackDescription(-1, "Off"), en = new TrackDescription(2, "English");
		mp.setSpuTracks(french ? new TrackDescription[] {off, en, new TrackDescription(3, "French")} : new TrackDescription[] {off, en});
		mp.setAudioTracks(new TrackDescription(1, "Main"), new TrackDescription(4, "Commentary"));
		mp.setAudioTrack(1);
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void playsFilmResumesAndStoresPosition() {
		film(90000);
		assertEquals("http://127.0.0.1:18080/movie/demo/demo/101.mkv", mp.getMedia().getUri().toString());
		assertFalse(((Media) mp.getMedia()).isHWDecoderEnabled());
		// 90000 ms of a 600000 ms stream gives the asserted position of 0.15.
		assertEquals(90000, mp.getTime());
		assertEquals(0.15f, mp.getPosition(), 1e-6);
		// Moves the clock past the resume point, so a repeated seek back to 90000 would show up in
		// the check below.
		mp.setTime(123000);
		// a second Playing event seeks no more
		mp.pause();
		mp.pause();
		idle();
		assertEquals(123000, mp.getTime());
		// Pausing the activity writes the current time, 123000, as the film's stored position.
		ac.pause();
		assertEquals(Long.valueOf(123000), stored());
		// back from another app: a new player goes on from there
		ac.resume();
		idle();
		// A different instance from mp, yet it is playing and starts at the stored 123000.
		assertNotSame(mp, MediaPlayer.last());
		assertTrue(MediaPlayer.last().isPlaying());
		assertEquals(123000, MediaPlayer.last().getTime());
	}

	@Test
	public void endOfStreamStoresLength() {
		film(0);
		// At end of stream the stored position is the full length, 600000 ms, and the video views
		// are detached from the player's output.
		mp.endReached();
		idle();
		assertEquals(Long.valueOf(600000), stored());
		assertFalse(mp.getVLCVout().areViewsAttached());
	}

	@Test
	public void playsEpisodeWithHardwareDecoding() {
		// Episode intents carry type, streamid and extension instead of a VodInfo; the URL uses
		// the series path, usehw true turns on the hardware decoder, and without a resume position
		// the time is 0.
		open(new Intent(host, VLCPlay.class).putExtra("type", "series").putExtra("streamid", "2001").putExtra("extension", "mkv").putExtra("usehw", true));
		assertEquals("http://127.0.0.1:18080/series/demo/demo/2001.mkv", mp.getMedia().getUri().toString());
		assertTrue(((Media) mp.getMedia()).isHWDecoderEnabled());
		assertEquals(0, mp.getTime());
	}

	/**
	 * Reads a TextView from the most recently shown dialog, here the volume and audio-delay panel
	 * opened by the arrow keys.
	 */
	String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void volumeAndAudioDelayKeys() {
		film(0);
		// One UP press gives 51; the 60 further presses would pass 100 but the volume is capped
		// there, and 120 DOWN presses stop at 0.
		assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(51, mp.getVolume());
		assertEquals("51", dialogText(R.id.volume_value));
		for (int i = 0; i < 60; i++)
			key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(100, mp.getVolume());
		assertEquals("100", dialogText(R.id.volume_value));
		for (int i = 0; i < 120; i++)
			key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(0, mp.getVolume());
		assertEquals("0", dialogText(R.id.volume_value));
		// The first RIGHT leaves the delay at 0; each further RIGHT adds 1000 and LEFT removes
		// 1000, so two more give 2000, shown as "2 ms".
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0, mp.getAudioDelay());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2000, mp.getAudioDelay());
		assertEquals("2 ms", dialogText(R.id.audio_delay_value));
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(1000, mp.getAudioDelay());
	}

	@Test
	public void keysCycleTracksAndRatios() {
		film(0);
		tracks(true);
		// PLAY_PAUSE steps to the next subtitle track and toasts its name: from -1 to English 2,
		// then French 3, then round again to Off -1.
		key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(2, mp.getSpuTrack());
		assertEquals("Subtitles changed to [English]", toast());
		key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(-1, mp.getSpuTrack());
		assertEquals("Subtitles changed to [Off]", toast());
		// REWIND steps the audio track in the same way: Main 1 to Commentary 4, then back round to
		// Main.
		key(KeyEvent.KEYCODE_MEDIA_REWIND);
		assertEquals(4, mp.getAudioTrack());
		assertEquals("Audio track [Commentary]", toast());
		key(KeyEvent.KEYCODE_MEDIA_REWIND);
		assertEquals(1, mp.getAudioTrack());
		String seen = "";
		// FAST_FORWARD walks a fixed ratio list from the unset state: Default first, on through
		// 5:4, and back to Default on the tenth press.
		for (int i = 0; i < 10; i++) {
			key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
			seen += mp.getAspectRatio() + " ";
		}
		assertEquals("Default 16:9 4:3 1:1 16:10 21:1 35:1 39:1 5:4 Default ", seen);
		// After a ratio that is not in the list, the next press lands on 16:9, the entry after
		// Default.
		mp.setAspectRatio("2.35:1");
		key(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
		assertEquals("16:9", mp.getAspectRatio());
	}

	/**
	 * Sends a touch-down at the given point so the activity knows where the press was, then fires
	 * the long click; the corner of the screen picks the action.
	 */
	void longPress(float x, float y) {
		View s = a.findViewById(R.id.surface);
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		s.performLongClick();
		idle();
	}

	@Test
	public void longPressZones() {
		film(0);
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		// no audio tracks known yet: nothing changes
		longPress(dm.widthPixels - 1, dm.heightPixels - 1);
		assertEquals(-1, mp.getAudioTrack());
		// With tracks known, bottom-left cycles subtitles, bottom-right cycles audio, top-right
		// moves the aspect ratio from unset to Default without touching subtitles, and top-left
		// also cycles subtitles, here wrapping English 2 back to Off -1 because only two tracks
		// exist.
		tracks(false);
		longPress(1, dm.heightPixels - 1);
		assertEquals(2, mp.getSpuTrack());
		longPress(dm.widthPixels - 1, dm.heightPixels - 1);
		assertEquals(4, mp.getAudioTrack());
		assertNull(mp.getAspectRatio());
		longPress(dm.widthPixels - 1, 1);
		assertEquals("Default", mp.getAspectRatio());
		assertEquals(2, mp.getSpuTrack());
		longPress(1, 1);
		assertEquals(-1, mp.getSpuTrack());
	}

	/**
	 * Finds the controller as the last child of the surface's parent, which depends on it being
	 * added after the surface.
	 */
	VideoController controller() {
		ViewGroup root = (ViewGroup) a.findViewById(R.id.surface).getParent();
		return (VideoController) root.getChildAt(root.getChildCount() - 1);
	}

	@Test
	public void controllerShowsTimeSeeksPausesAndHides() {
		film(90000);
		// CENTER shows the controller; 90000 ms reads 0:01:30 and the 600000 ms length reads
		// 0:10:00.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		VideoController vc = controller();
		assertTrue(vc.isShowing());
		assertEquals("0:01:30", ((TextView) vc.findViewById(R.id.vc_time)).getText().toString());
		assertEquals("0:10:00", ((TextView) vc.findViewById(R.id.vc_length)).getText().toString());
		// After UP, RIGHT seeks from 90000 to 96000.
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(96000, mp.getTime());
		// DOWN then CENTER stops playback and the button text switches to Play; CENTER again
		// resumes.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(mp.isPlaying());
		assertEquals("Play", ((TextView) vc.findViewById(R.id.vc_play)).getText().toString());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(mp.isPlaying());
		// BACK while the controller is visible only hides it; the activity keeps running.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(vc.isShowing());
		assertFalse(a.isFinishing());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Left alone for 10 seconds, the controller hides itself, so the next BACK finishes the
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(vc.isShowing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(a.isFinishing());
	}

	/**
	 * Shows the controller, moves right and presses CENTER to open the settings dialog, then
	 * returns the latest dialog.
	 */
	Dialog settings() {
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		return ShadowDialog.getLatestDialog();
	}

	static Spinner spinner(Dialog d, int id) {
		return d.findViewById(id);
	}

	@Test
	public void settingsDialogAppliesChoices() {
		film(0);
		Dialog d = settings();
		// With no audio tracks loaded, the audio spinner is empty.
		assertEquals(0, spinner(d, R.id.audio_track).getCount());
		d.findViewById(R.id.btn_cancel).performClick();
		tracks(false);
		mp.setAspectRatio("16:9");
		// Two RIGHT presses set an audio delay of 1000, which the apply below keeps even though
		// the delay spinner shows Default.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		d = settings();
		assertEquals("16:9", spinner(d, R.id.aspect_ratio).getSelectedItem());
		assertEquals("Main [1]", spinner(d, R.id.audio_track).getSelectedItem());
		assertEquals("Default", spinner(d, R.id.audio_delay).getSelectedItem());
		// Picks 4:3, Commentary and English by index; apply closes the dialog and sets them on the
		// player.
		spinner(d, R.id.aspect_ratio).setSelection(2);
		spinner(d, R.id.audio_track).setSelection(1);
		spinner(d, R.id.subtitles).setSelection(1);
		d.findViewById(R.id.btn_apply).performClick();
		assertFalse(d.isShowing());
		assertEquals("4:3", mp.getAspectRatio());
		assertEquals(4, mp.getAudioTrack());
		assertEquals(2, mp.getSpuTrack());
		assertEquals(1000, mp.getAudioDelay());
		d = settings();
		assertEquals("4:3", spinner(d, R.id.aspect_ratio).getSelectedItem());
		// Index 26 of the delay spinner applies the delay of 5 asserted below.
		spinner(d, R.id.audio_delay).setSelection(26);
		d.findViewById(R.id.btn_apply).performClick();
		assertEquals(5, mp.getAudioDelay());
		// While paused, the key sequence opens no new dialog, so the latest dialog is still d.
		mp.pause();
		assertSame(d, settings());
	}
}
