/*
 * Checks that the YouTubePlayer activity loads the id from its intent once the player is ready,
 * and finishes when playback ends. The test finds the activity's own listeners among those
 * registered on the library's web view player. It then drives them by hand, with a recording proxy
 * passed as the player.
 */
package net.mivitia.smv.players;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import net.misfitsvision.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class YouTubePlayerTest extends AppTestBase {
	@Test
	public void readyPlayerLoadsTrailerAndEndFinishes() {
		YouTubePlayer a = Robolectric.buildActivity(YouTubePlayer.class, new Intent(host, YouTubePlayer.class).putExtra("id", "Tr41lerDemo")).setup().get();
		YouTubePlayerView v = a.findViewById(R.id.youtube_player_view);
		Collection<YouTubePlayerListener> ls = ((LegacyYouTubePlayerView) v.getChildAt(0)).getWebViewYouTubePlayer$core_release().getListeners();
		List<YouTubePlayerListener> own = new ArrayList<>();
		// Listeners may be registered by posted tasks, so the looper is drained and the list
		// scanned again; classes named YouTubePlayer$… are the activity's nested listeners, which
		// sets them apart from the library's own.
		for (int i = 0; i < 500 && own.isEmpty(); i++, pause(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (YouTubePlayerListener x : ls)
				if (x.getClass().getName().startsWith(YouTubePlayer.class.getName() + "$"))
					own.add(x);
		}
		List<String> calls = new ArrayList<>();
		// A dynamic proxy for the library's player interface records each call as the method name
		// plus its arguments and returns null.
		com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer p = (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer.class}, (o, m, args) -> {
					calls.add(m.getName() + Arrays.toString(args));
					return null;
				});
		YouTubePlayerListener l = own.get(0);
		l.onReady(p);
		for (int i = 0; i < 500 && calls.isEmpty(); i++, pause(10))
			shadowOf(Looper.getMainLooper()).idle();
		// onReady must lead to exactly one call: loadVideo with the intent's id and a start of
		// 0.0.
		assertEquals("[loadVideo[Tr41lerDemo, 0.0]]", calls.toString());
		l.onStateChange(p, PlayerState.PLAYING);
		assertFalse(a.isFinishing());
		// Only ENDED finishes the activity; PLAYING leaves it running.
		l.onStateChange(p, PlayerState.ENDED);
		assertTrue(a.isFinishing());
	}
}
