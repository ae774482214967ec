/*
 * Tests the ExoPlayer live TV screen against the panel. It checks that channel up and down wrap
 * within a category, each with a toast naming channel and programme. It checks that a domain icon
 * is shown and removed after some seconds. It checks which stream URL form the TS and M3U8 flags
 * produce and the toast on a player error. Other tests cover the guide overlay with day headers,
 * in a time zone set so local time is 23:30, and that volume keys move in the pressed direction.
 */
package net.mivitia.smv.players;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.misfitsvision.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.LafDomain;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGEntry;

public class TVPlayExoTest extends AppTestBase {
	/**
	 * Captured when the class loads so restore() can undo the time zone change made by
	 * epgOverlayWithDayHeaders.
	 */
	static final TimeZone TZ = TimeZone.getDefault();
	TVPlayExo a;
	ActivityController<TVPlayExo> ac;

	@After
	public void restore() {
		TimeZone.setDefault(TZ);
	}

	void open(String id, String epg) {
		ac = Robolectric.buildActivity(TVPlayExo.class, new Intent(host, TVPlayExo.class).putExtra("user", user).putExtra("id", id)
				.putExtra("channelname", "Demo News").putExtra("categoryid", "21").putExtra("epgid", epg).putExtra("channelinlist", 0)).setup();
		a = ac.get();
	}

	void plain() {
		// Replaces the current domain with a new, empty LafDomain.
		pa4158133.CURRENT_DOMAIN = new LafDomain();
	}

	void key(int code) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static EPGEntry now(String epg) {
		// The tests compare against the first entry of the first channel loaded for that guide id.
		return new DatabaseManager().loadEPGFromDB(epg, true).getFirst().getEntries().getFirst();
	}

	@Test
	public void changesChannelsWithWrapAndShowsDomainIcon() {
		pa4158133.CURRENT_DOMAIN = null;
		loadAll();
		int m = panel.requests().size();
		open("301", "news.demo");
		assertTrue(VODPlayTest.logged(m, "GET /live/demo/****/301.ts 200"));
		assertTrue(VODPlayTest.logged(m, "GET /img/demo-logo.png 200"));
		ViewGroup root = a.findViewById(R.id.tvplayrootlayout);
		// The icon is the last child added to the root layout; it must have alpha 0.8, left
		// padding 10, top padding 5 and be pinned to the parent's top right.
		ImageView icon = (ImageView) root.getChildAt(root.getChildCount() - 1);
		assertEquals(0.8f, icon.getAlpha(), 1e-6);
		assertEquals(10, icon.getPaddingLeft());
		assertEquals(5, icon.getPaddingTop());
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
		assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, lp.topToTop);
		assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, lp.rightToRight);
		m = panel.requests().size();
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(VODPlayTest.logged(m, "GET /live/demo/****/302.ts 200"));
		// The toast reads "[channel - programme title]".
		assertEquals("[World Report - World Report]", ShadowToast.getTextOfLatestToast());
		m = panel.requests().size();
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(VODPlayTest.logged(m, "GET /live/demo/****/301.ts 200"));
		assertEquals("[Demo News - " + now("news.demo").getTitle() + "]", ShadowToast.getTextOfLatestToast());
		// 11 s of looper time must remove the icon from the layout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertNull(icon.getParent());
		// a stream that the category does not list: up goes to its last channel, which has no guide
		a = Robolectric.buildActivity(TVPlayExo.class, new Intent(host, TVPlayExo.class).putExtra("user", user).putExtra("id", "999")
				.putExtra("categoryid", "22")).setup().get();
		m = panel.requests().size();
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(VODPlayTest.logged(m, "GET /live/demo/****/304.ts 200"));
		assertEquals("[Sport Two]", ShadowToast.getTextOfLatestToast());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("Sport Two", ((TextView) a.findViewById(R.id.epgTitle)).getText().toString());
	}

	@Test
	public void streamUrlFormsAndPlayerError() {
		plain();
		// TS off with M3U8 on must request the .m3u8 form. The loop then waits up to 500 rounds
		// for the error toast.
		pa4158133.TS = false;
		pa4158133.M3U8 = true;
		int m = panel.requests().size();
		open("301", null);
		assertTrue(VODPlayTest.logged(m, "GET /live/demo/****/301.m3u8 200"));
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++, pause(10))
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Error creating player!", ShadowToast.getTextOfLatestToast());
		// with both flags the .ts stream is not read as an HLS playlist
		ShadowLog.clear();
		pa4158133.TS = true;
		open("302", null);
		assertFalse(exoError().contains("EXTM3U"));
		pa4158133.TS = pa4158133.M3U8 = false;
		m = panel.requests().size();
		open("303", null);
		assertTrue(VODPlayTest.logged(m, "GET /demo/****/303 200"));
		// back from another app: the player released on stop is built again
		m = panel.requests().size();
		// The player released on stop must request the stream again on resume.
		ac.pause().stop().restart().start().resume();
		assertTrue(VODPlayTest.logged(m, "GET /demo/****/303 200"));
	}

	@Test
	public void epgOverlayWithDayHeaders() {
		loadAll();
		long t = System.currentTimeMillis();
		// off is the number of minutes to add to UTC so that local time becomes 23:30, kept within
		// ±12 h. Example: at 10:00 UTC (600 min), (1410 − 600 + 1440) % 1440 = 810, which is over
		// 720, so off becomes −630. That gives GMT-10:30, and 600 − 630 wraps to 23:30.
		int off = (int) (((23 * 60 + 30) - t / 60000 % 1440 + 1440) % 1440);
		if (off > 720)
			off -= 1440;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
		pa4158133.showTimeAs24Hour = true;
		// With this size setting, the guide text is expected at 20 px.
		new DatabaseManager().storeConfigItem("epg_text_size", "-3");
		open("301", "news.demo");
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		View epg = a.findViewById(R.id.tvPlayEPG);
		assertEquals(View.VISIBLE, epg.getVisibility());
		assertEquals("Demo News", ((TextView) a.findViewById(R.id.epgTitle)).getText().toString());
		TextView tv = a.findViewById(R.id.tvLiveEPG);
		assertEquals(20f, tv.getTextSize(), 0.01);
		SimpleDateFormat day = new SimpleDateFormat("EEEE d MMMM");
		EPGEntry e = now("news.demo");
		String s = tv.getText().toString();
		// The overlay must start with today's header, then the first programme as start, end and
		// title on one line, its description, and a blank line.
		assertTrue(s, s.startsWith(day.format(new Date(t)) + "\n" + e.getStartTime() + " " + e.getEndTime() + " " + e.getTitle() + "\n" + e.getDescription() + "\n\n"));
		// At 23:30 the guide crosses midnight, so tomorrow's header must follow two blank lines.
		assertTrue(s, s.contains("\n\n\n" + day.format(new Date(t + pa4158133.MILLISINADAY)) + "\n"));
		// Splitting on lines that start with two clock times gives 5 parts, meaning four programme
		// lines in total.
		assertEquals(s, 5, s.split("\n\\d\\d:\\d\\d \\d\\d:\\d\\d ").length);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A second centre press after a 1 s wait must hide the overlay again.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, epg.getVisibility());
	}

	@Test
	public void volumeKeysFollowTheirDirection() {
		plain();
		open("301", null);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		TextView v = ShadowDialog.getLatestDialog().findViewById(p40fa73c9.pd27f5a16.pbea71c4f.R.id.volume_value);
		// The first left press opens the volume dialog at 48. Two more lefts and one right end at
		// 47, so each press moves the volume by 1 and left lowers it.
		assertEquals("48", v.getText().toString());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("47", v.getText().toString());
	}
}
