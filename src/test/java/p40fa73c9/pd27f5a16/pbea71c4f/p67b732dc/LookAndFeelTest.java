/*
 * Checks how pa4158133.handleLAFOverLoad applies the look-and-feel statics to a view tree hung
 * under root. Each test adds views that carry the resource ids the method looks up, sets the
 * statics, and calls the method. It then reads back colours, clock formats, text and the request
 * log. The @Before and @After methods clear the shared statics so that no test sees another's
 * settings.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import net.mivitia.smv.players.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import p40fa73c9.pd27f5a16.pbea71c4f.R;

public class LookAndFeelTest extends AppTestBase {
	FrameLayout root;

	<T extends View> T add(T v, int id) {
		v.setId(id);
		// The fixed 40x40 layout params give each view a size, and the id set above ties the view
		// to a resource id the method looks for.
		root.addView(v, new FrameLayout.LayoutParams(40, 40));
		return v;
	}

	/**
	 * The cast is unchecked, so a view whose background is not a ColorDrawable fails the test with
	 * a ClassCastException.
	 */
	int colour(View v) { return ((ColorDrawable) v.getBackground()).getColor(); }

	/**
	 * Only log entries from index mark on are counted, so earlier requests never match. It tries
	 * 200 times with 25 ms pauses (about five seconds) and idles the main looper before each look.
	 */
	boolean requested(int mark, String path) {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (panel.requests().subList(mark, panel.requests().size()).contains("GET " + path + " 200")) return true;
			pause(25);
		}
		return false;
	}

	@Before
	public void tree() {
		root = new FrameLayout(host);
		host.setContentView(root);
		pa4158133.CURRENT_DOMAIN = null;
		pa4158133.LAF_BACKGROUND_IMAGE = pa4158133.LAF_LOGO = pa4158133.LAF_WELCOME = null;
	}

	@After
	public void reset() {
		pa4158133.showTimeAs24Hour = false;
		pa4158133.LAF_BACKGROUND_COLOUR = "#000000";
		pa4158133.LAF_BACKGROUND_IMAGE = pa4158133.LAF_LOGO = pa4158133.LAF_WELCOME = null;
		pa4158133.CURRENT_DOMAIN = null;
	}

	@Test
	public void colourClockAndWelcome() {
		ImageView[] bg = {add(new ImageView(host), R.id.fullscreenbackground), add(new ImageView(host), R.id.fullscreenbackground2),
				add(new ImageView(host), R.id.fullscreenbackground3)};
		TextClock clock = add(new TextClock(host), R.id.textClock);
		TextView welcome = add(new TextView(host), R.id.mainmenu_userdetails);
		pa4158133.LAF_BACKGROUND_COLOUR = "#203040";
		pa4158133.LAF_WELCOME = "Hello";
		pa4158133.showTimeAs24Hour = true;
		pa4158133.handleLAFOverLoad(root, user);
		// 0xFF203040 is #203040 with full alpha, and it is expected on root and on all three
		// backgrounds.
		for (View v : new View[] {root, bg[0], bg[1], bg[2]}) assertEquals(0xFF203040, colour(v));
		assertEquals("E, dd MMM HH:mm:ss", clock.getFormat24Hour());
		assertEquals("E, dd MMM HH:mm:ss", clock.getFormat12Hour());
		assertEquals("Hello demo", welcome.getText().toString());
		pa4158133.showTimeAs24Hour = false;
		// A blank colour is expected to fall back to black, as the check on bg[2] shows.
		pa4158133.LAF_BACKGROUND_COLOUR = " ";
		pa4158133.LAF_WELCOME = "Bye";
		pa4158133.handleLAFOverLoad(root);
		assertEquals("E, dd MMM hh:mm:ss", clock.getFormat24Hour());
		assertEquals(Color.BLACK, colour(bg[2]));
		// The text stays Hello demo after this call, which passes no user, even though LAF_WELCOME
		// is now Bye.
		assertEquals("Hello demo", welcome.getText().toString());
	}

	@Test
	public void imagesAndLogo() {
		int mark = panel.requests().size(), n = pa4158133.targets.size();
		pa4158133.LAF_BACKGROUND_COLOUR = "#203040";
		pa4158133.LAF_BACKGROUND_IMAGE = "http://127.0.0.1:18080/img/rootbg.png";
		pa4158133.handleLAFOverLoad(root);
		// Setting a background image adds exactly one entry to targets.
		assertEquals(n + 1, pa4158133.targets.size());
		assertTrue(requested(mark, "/img/rootbg.png"));
		add(new ImageView(host), R.id.fullscreenbackground);
		add(new ImageView(host), R.id.logo);
		LafDomain dm = new LafDomain();
		dm.setFadeBackgrounds(true);
		dm.addBackgroundImage("http://127.0.0.1:18080/img/a.png");
		dm.addBackgroundImage("http://127.0.0.1:18080/img/b.png");
		pa4158133.CURRENT_DOMAIN = dm;
		// b.png with a query matches the fading domain's second image, so the next image wraps
		// round to a.png. The log entries looked for carry no query part.
		pa4158133.LAF_BACKGROUND_IMAGE = "http://127.0.0.1:18080/img/b.png?v=2";
		pa4158133.LAF_LOGO = "http://127.0.0.1:18080/img/logo.png?v=3";
		pa4158133.handleLAFOverLoad(root, null);
		assertEquals("http://127.0.0.1:18080/img/a.png", pa4158133.LAF_BACKGROUND_IMAGE);
		assertTrue(requested(mark, "/img/b.png"));
		assertTrue(requested(mark, "/img/logo.png"));
		// fading with no background image set yet: the next call shows the first
		pa4158133.LAF_BACKGROUND_IMAGE = null;
		pa4158133.handleLAFOverLoad(root, null);
		assertEquals("http://127.0.0.1:18080/img/a.png", pa4158133.LAF_BACKGROUND_IMAGE);
	}
}
