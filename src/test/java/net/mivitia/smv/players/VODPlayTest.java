/*
 * Starts VODPlay for a film and for an episode and checks each request against the panel's request
 * log, where the password appears as ****; the film test also checks that pausing stores the
 * resume position.
 */
package net.mivitia.smv.players;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

public class VODPlayTest extends AppTestBase {
	/**
	 * Scans the request log from index mark onward for an exact line, up to 500 times with
	 * pause(10) between scans, because the player's request may arrive after setup returns.
	 */
	static boolean logged(int mark, String line) {
		for (int i = 0; i < 500; i++, pause(10))
			if (panel.requests().subList(mark, panel.requests().size()).contains(line))
				return true;
		return false;
	}

	@Test
	public void playsFilmFromPositionAndStoresIt() {
		VodInfo film = new VodInfo();
		film.setStream_id("102");
		film.setContainer_extension("mp4");
		// Records the log size so requests from earlier steps are ignored.
		int m = panel.requests().size();
		ActivityController<VODPlay> c = Robolectric.buildActivity(VODPlay.class, new Intent(host, VODPlay.class).putExtra("user", user)
				.putExtra("vodinfo", film).putExtra("lastknownposition", 45000L).putExtra("usehw", false)).setup();
		assertTrue(logged(m, "GET /movie/demo/****/102.mp4 200"));
		c.pause();
		Long p = null;
		// Polls until the position write lands; the stored value equals the 45000 passed in.
		for (int i = 0; i < 500 && p == null; i++, pause(10))
			p = new DatabaseManager().getStreamPosition("movie", film);
		assertEquals(Long.valueOf(45000), p);
	}

	@Test
	public void playsEpisode() {
		int m = panel.requests().size();
		ActivityController<VODPlay> c = Robolectric.buildActivity(VODPlay.class, new Intent(host, VODPlay.class).putExtra("user", user).putExtra("type", "series")
				.putExtra("streamid", "2003").putExtra("extension", "mp4")).setup();
		assertTrue(logged(m, "GET /series/demo/****/2003.mp4 200"));
		c.pause();
	}
}
