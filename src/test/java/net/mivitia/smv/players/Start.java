/*
 * Opens one chosen app screen under Robolectric, drives it step by step and prints what it shows,
 * asserting nothing. System properties choose the screen, its argument and a list of keys. After
 * loadAll it builds the Intent extras that screen reads and starts the activity. Each key is then
 * sent as a KeyEvent, or else used to click a view found by resource id or text. show runs between
 * steps, idling the main looper and printing the view tree, the last VLC player, any dialog, new
 * toasts and started intents.
 */
package net.mivitia.smv.players;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.MediaPlayer;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Tasks.Command;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.TVLiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.p4f08b81c;
import panel.PanelServer;

/** The app's start under Robolectric: mvn -q -o test -Dtest=Start -Dscreen=film -Dargs=101 -Dkeys=button (see README). */
public class Start extends AppTestBase {
	private Activity screen;
	private int toasts;

	/** Hides AppTestBase's: uses a panel already on the port. */
	@BeforeClass
	public static void startPanel() {
		try {
			panel = PanelServer.start(18080);
		} catch (IOException e) {
			System.out.println("using the panel already on 127.0.0.1:18080");
		}
	}

	@Test
	public void start() throws Exception {
		// Defaults to screen "film" with argument "101" when the properties are absent.
		String name = System.getProperty("screen", "film"), arg = System.getProperty("args", "101");
		loadAll();
		show("load");
		Intent in = new Intent().putExtra("user", user);
		// An unknown screen name fails at once with the list of accepted names.
		Class<? extends Activity> c = switch (name) {
			case "film" -> p4f08b81c.class;
			case "series" -> SeriesActivity.class;
			case "vlc" -> VLCPlay.class;
			case "vod" -> VODPlay.class;
			case "tv" -> TVPlayExo.class;
			case "tvplay" -> TVPlay.class;
			case "multi" -> MultiScreenPlay.class;
			case "trailer" -> YouTubePlayer.class;
			default -> throw new IllegalArgumentException("screen: film series vlc vod tv tvplay multi trailer");
		};
		if (c == VLCPlay.class || c == VODPlay.class) {
			// The VLC and VOD screens get the same extras p4f08b81c.fireIntent sends: the loaded
			// VodInfo, the last position (0 when null) and usehw false.
			run(task(Command.VOD_INFO, Integer.parseInt(arg)));
			in.putExtra("vodinfo", (android.os.Parcelable) result.getFirst()).putExtra("lastknownposition", result.getLast() == null ? 0L : (Long) result.getLast()).putExtra("usehw", false);
		} else if (c == MultiScreenPlay.class) in.putExtra("streamids", arg.split(","));
		else in.putExtra("id", arg);
		// For tv screens, finds the stream with that id among the stored live streams and adds its
		// name, category and guide id.
		if (name.startsWith("tv")) for (TVLiveStream s : new DatabaseManager().getTVLiveStreamFromDB(null))
			if (s.getStreamId().equals(arg)) in.putExtra("channelname", s.getName()).putExtra("categoryid", s.getCategoryId()).putExtra("epgid", s.getEpgChannelId());
		System.out.println("== open " + c.getSimpleName() + " " + extras(in));
		try {
			screen = Robolectric.buildActivity(c, in).setup().get();
		} catch (Throwable t) {
			System.out.println("did not start: " + t);
		}
		show("opened");
		// Keys are split on commas or spaces, so "DPAD_UP, button" gives DPAD_UP and button.
		for (String k : System.getProperty("keys", "").split("[, ]+")) {
			if (k.isEmpty() || screen == null) continue;
			Dialog d = ShadowDialog.getLatestDialog();
			// A dialog takes the input only if it is showing and focusable; otherwise the activity
			// gets it.
			boolean dialog = d != null && d.isShowing() && (d.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
			View root = dialog ? d.getWindow().getDecorView() : screen.getWindow().getDecorView();
			try {
				// A name matching KeyEvent.KEYCODE_<name> is sent as a down and then an up event.
				// Any other name raises NoSuchFieldException and takes the click path.
				int code = KeyEvent.class.getField("KEYCODE_" + k).getInt(null);
				for (int a : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
					KeyEvent e = new KeyEvent(a, code);
					if (dialog) d.dispatchKeyEvent(e); else screen.dispatchKeyEvent(e);
				}
			} catch (NoSuchFieldException e) {
				// A resource id with that name is tried first. An id of 0 means there is none, so
				// the first TextView containing that text is used instead.
				int id = screen.getResources().getIdentifier(k, "id", screen.getPackageName());
				View v = id == 0 ? byText(root, k) : root.findViewById(id);
				System.out.println(v == null ? "no view " + k : "click " + k + " -> " + v.performClick());
			}
			show(k);
		}
	}

	private void show(String step) throws Exception {
		// 50 rounds of 20 ms looper time plus a 20 ms sleep, about 1 s in total, so background
		// tasks can post their results.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			pause(20);
		}
		System.out.println("== after " + step);
		if (screen != null) {
			System.out.println("screen " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : "") + ":");
			walk(screen.findViewById(android.R.id.content));
		}
		MediaPlayer p = MediaPlayer.last();
		if (p != null && p.getMedia() != null) System.out.println("vlc: " + p.getMedia().getUri() + (p.isPlaying() ? " playing at " + p.getTime() + " ms" : ""));
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			System.out.println("dialog " + d.getClass().getSimpleName() + ":");
			walk(d.findViewById(android.R.id.content));
		}
		List<android.widget.Toast> t = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// toasts persists across calls, so each toast is printed only once.
		for (; toasts < t.size(); toasts++) System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(t.get(toasts)), "text"));
		// Drains every started intent, printing the component for explicit intents and the action,
		// package and data for the others.
		for (Intent i; screen != null && (i = shadowOf(screen).getNextStartedActivity()) != null; )
			System.out.println("intent: " + (i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getPackage() + " " + i.getData()) + " " + extras(i));
	}

	private void walk(View v) {
		// Hidden views are skipped together with all their children.
		if (v == null || !v.isShown()) return;
		String id = "";
		try {
			// Looking up a resource name can throw for an id made at run time; the number is
			// printed instead.
			if (v.getId() > 0) id = "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
		} catch (RuntimeException e) {
			id = "#" + v.getId() + " ";
		}
		String t = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		// Only views with an id or text are printed, and the content root itself is left out.
		if ((!id.isEmpty() || !t.isEmpty()) && v.getId() != android.R.id.content) System.out.println("  " + id + (t.isEmpty() ? v.getClass().getSimpleName() : '"' + t + '"'));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i));
	}

	private static View byText(View v, String text) {
		// Returns the first match in depth-first order, and because it uses contains, partial text
		// also matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = byText(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	private static String extras(Intent i) throws IllegalAccessException {
		Bundle b = i.getExtras();
		StringBuilder s = new StringBuilder();
		if (b != null) for (String k : b.keySet()) s.append(k).append('=').append(fields(b.get(k))).append(' ');
		return s.toString().trim();
	}

	private static String fields(Object o) throws IllegalAccessException {
		if (o instanceof String[]) return String.join(",", (String[]) o);
		// Only objects of classes under the p40 package are expanded; everything else goes through
		// String.valueOf.
		if (o == null || !o.getClass().getName().startsWith("p40")) return String.valueOf(o);
		StringBuilder s = new StringBuilder("{");
		for (Field f : o.getClass().getDeclaredFields()) {
			f.setAccessible(true);
			// Only non-static fields holding text are printed, so numbers and Long fields such as
			// positionAsLong are left out.
			if (!Modifier.isStatic(f.getModifiers()) && f.get(o) instanceof CharSequence) s.append(f.getName()).append('=').append(f.get(o)).append(' ');
		}
		return s.toString().trim() + "}";
	}
}
