/*
 * Checks that TVPlay, opened for stream 301 with a user but no matching check, builds no VLC
 * surface on create, throws on start and never creates a MediaPlayer.
 */
package net.mivitia.smv.players;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.videolan.libvlc.MediaPlayer;

public class TVPlayTest extends AppTestBase {
	@Test
	public void refusesWithoutMatchingCheck() {
		// Taken before the activity exists, so the final assertSame can show that no player was
		// made.
		MediaPlayer before = MediaPlayer.last();
		ActivityController<TVPlay> c = Robolectric.buildActivity(TVPlay.class, new Intent(host, TVPlay.class).putExtra("user", user).putExtra("id", "301"));
		c.create();
		assertNull(c.get().findViewById(net.misfitsvision.R.id.tv_vlc_surface_view));
		assertThrows(RuntimeException.class, c::start);
		assertSame(before, MediaPlayer.last());
	}
}
