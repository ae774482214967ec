/*
 * Exercises the film screen p4f08b81c and SeriesActivity through the dialogs they show, checking
 * which player each button starts and with which extras. click shows the latest dialog again
 * before each press, because starting a player dismisses it, and returns the intent the screen
 * started, or null. mx registers an activity under a package so the MX buttons can resolve an
 * ACTION_VIEW intent. Watched state and stored positions are set through DatabaseManager and read
 * back after the screens react.
 */
package p40fa73c9.pd27f5a16.pbea71c4f;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import net.misfitsvision.R;
import net.mivitia.smv.players.AppTestBase;
import net.mivitia.smv.players.VLCPlay;
import net.mivitia.smv.players.VODPlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.p4f08b81c;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

public class ScreensTest extends AppTestBase {
	private Activity screen;

	/**
	 * Drains the main looper and waits up to 3000 rounds of pause(10) for the condition, then
	 * asserts it, so a timeout fails the test.
	 */
	private static void until(BooleanSupplier ok) {
		for (int i = 0; i < 3000 && !ok.getAsBoolean(); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			pause(10);
		}
		assertTrue(ok.getAsBoolean());
	}

	/**
	 * Opens the film screen for an id and waits until its details dialog is showing, which happens
	 * only after looper work has run.
	 */
	private ActivityController<p4f08b81c> film(String id) {
		ActivityController<p4f08b81c> c = Robolectric.buildActivity(p4f08b81c.class, new Intent().putExtra("user", user).putExtra("id", id)).setup();
		screen = c.get();
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return c;
	}

	/**
	 * Starting a player hides the dialog, so it is shown first; performClick must report a
	 * listener, and the result is null when no activity was started.
	 */
	private Intent click(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.show();
		assertTrue(d.findViewById(id).performClick());
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Declares pkg.Play as an activity that accepts ACTION_VIEW in the default category, which
	 * lets the screen find that package as able to play the stream.
	 */
	private static void mx(String pkg) {
		ComponentName c = new ComponentName(pkg, pkg + ".Play");
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(c, f);
	}

	private static int shown(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id).getVisibility();
	}

	@Test
	public void filmDialogStartsEachPlayer() {
		film("101");
		// vdb4 stays hidden for a film with no stored position.
		assertEquals(View.GONE, shown(R.id.vdb4));
		Intent i = click(R.id.button);
		assertEquals(VLCPlay.class.getName(), i.getComponent().getClassName());
		assertEquals("101", ((VodInfo) i.getParcelableExtra("vodinfo")).getStream_id());
		assertEquals("demo", ((p8f9bfe9d) i.getParcelableExtra("user")).getPassword());
		// A fresh film starts at 0, and the plain button turns hardware decoding off.
		assertEquals(0L, i.getLongExtra("lastknownposition", -1));
		assertFalse(i.getBooleanExtra("usehw", true));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		i = click(R.id.vlcWithHW);
		assertEquals(VLCPlay.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("usehw", false));
		i = click(R.id.buttonexo);
		assertEquals(VODPlay.class.getName(), i.getComponent().getClassName());
		assertEquals("mkv", ((VodInfo) i.getParcelableExtra("vodinfo")).getContainer_extension());
	}

	@Test
	public void filmMxOnlyWhenInstalledPaidFirst() {
		film("102");
		// Without an MX package no activity starts; a toast appears and the dialog stays open.
		assertNull(click(R.id.buttonmx));
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		mx("com.mxtech.videoplayer.ad");
		Intent i = click(R.id.buttonmx);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("com.mxtech.videoplayer.ad", i.getPackage());
		assertEquals("http://127.0.0.1:18080/movie/demo/demo/102.mp4", i.getDataString());
		// With both packages present, the pro one is chosen.
		mx("com.mxtech.videoplayer.pro");
		assertEquals("com.mxtech.videoplayer.pro", click(R.id.buttonmx).getPackage());
	}

	@Test
	public void filmWatchedResumesAndClears() {
		ActivityController<p4f08b81c> c = film("103");
		DatabaseManager db = new DatabaseManager();
		VodInfo info = click(R.id.button).getParcelableExtra("vodinfo");
		// Storing a position marks the film watched; pausing and resuming the screen rebuilds the
		// dialog, which then shows vdb4 and passes 65000 on.
		db.setStreamPosition(65000L, "movie", info);
		Dialog first = ShadowDialog.getLatestDialog();
		c.pause().resume();
		until(() -> ShadowDialog.getLatestDialog() != first);
		assertEquals(View.VISIBLE, shown(R.id.vdb4));
		assertEquals(65000L, click(R.id.button).getLongExtra("lastknownposition", 0));
		// Clearing starts nothing and removes the watched record; kind 1 is used for films here
		// and kind 2 for series.
		assertNull(click(R.id.clearplayed));
		assertFalse(db.isWatchedStored(1, "103", null));
	}

	@Test
	public void seriesListsEpisodesAndStartsPlayers() {
		// Marks episode 2002 of series 201 as watched before the screen loads.
		new DatabaseManager().storeWatched(2, "201", "2002");
		screen = Robolectric.buildActivity(SeriesActivity.class, new Intent().putExtra("user", user).putExtra("id", "201")).setup().get();
		RecyclerView list = (RecyclerView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		until(() -> list.getAdapter() != null);
		// The list creates its row views only after an explicit measure and layout.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 1000);
		assertEquals(3, list.getChildCount());
		assertEquals("S1 E1  Arrival", text(list, 0));
		assertEquals("S1 E2  The Storm  (watched)", text(list, 1));
		// Each row opens the episode dialog; vdb4 shows only for the watched episode.
		list.getChildAt(0).performClick();
		assertEquals(View.GONE, shown(R.id.vdb4));
		list.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, shown(R.id.vdb4));
		for (int b : new int[] {R.id.button, R.id.buttonexo}) {
			Intent i = click(b);
			assertEquals(b == R.id.button ? VLCPlay.class.getName() : VODPlay.class.getName(), i.getComponent().getClassName());
			assertEquals("series", i.getStringExtra("type"));
			assertEquals("2002", i.getStringExtra("streamid"));
			assertEquals("mkv", i.getStringExtra("extension"));
			assertEquals("demo", ((p8f9bfe9d) i.getParcelableExtra("user")).getUsername());
		}
		assertNull(click(R.id.buttonmx));
		assertEquals("Subtitles off", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		mx("com.mxtech.videoplayer.ad");
		assertEquals("http://127.0.0.1:18080/series/demo/demo/2002.mkv", click(R.id.buttonmx).getDataString());
		// Clearing removes the watched record, and after a fresh layout the row loses its suffix.
		click(R.id.clearplayed);
		assertFalse(new DatabaseManager().isWatchedStored(2, "201", "2002"));
		list.measure(0, 0);
		list.layout(0, 0, 1000, 1000);
		assertEquals("S1 E2  The Storm", text(list, 1));
	}

	private static String text(RecyclerView l, int i) {
		return ((TextView) l.getChildAt(i)).getText().toString();
	}
}
