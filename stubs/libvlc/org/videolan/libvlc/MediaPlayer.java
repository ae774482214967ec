/*
 * Stand-in for org.videolan.libvlc.MediaPlayer of libvlc-all 3.6.0, put ahead of the real jar on
 * the TEST class path only: the real player drives native libraries that cannot load under
 * Robolectric. Signatures and Event constant values are the real jar's (the app inlines them).
 * It keeps what the code sets (media, volume, aspect ratio, audio delay, audio and subtitle track,
 * time, position) and answers it back; time does not run by itself. Events reach the listener on
 * the main looper after the call that caused them returns: play -> Playing, pause -> Paused (or
 * Playing when paused: libVLC's pause toggles), stop -> Stopped; a released player delivers none.
 * Test hooks: MediaPlayer.last() (the newest player), defaultLength (600000 ms for new players),
 * setLength, setAudioTracks/setSpuTracks (none until set; with none the getters answer null, as the
 * engine does; a track id is accepted if listed or -1), endReached() (EndReached).
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.List;
import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCObject;
import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer implements IVLCObject {
	public static class Event extends AbstractVLCEvent {
		public static final int Playing = 260;
		public static final int Paused = 261;
		public static final int Stopped = 262;
		public static final int EndReached = 265;
		public static final int EncounteredError = 266;

		protected Event(int type) { super(type); }
	}

	public interface EventListener extends AbstractVLCEvent.Listener<Event> {}

	public static class TrackDescription {
		public final int id;
		public final String name;

		public TrackDescription(int id, String name) { this.id = id; this.name = name; }
	}

	public static long defaultLength = 600000;
	private static MediaPlayer last;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Vout vout = new Vout();
	private EventListener listener;
	private IMedia media;
	private boolean playing, paused, released;
	private long length = defaultLength, time, audioDelay;
	private float position;
	private int volume = 100, audioTrack = -1, spuTrack = -1;
	private String aspectRatio;
	private TrackDescription[] audioTracks = {}, spuTracks = {};

	public MediaPlayer(ILibVLC libVLC) { last = this; }

	public static MediaPlayer last() { return last; }

	public synchronized void setEventListener(EventListener listener) { this.listener = listener; }
	public IVLCVout getVLCVout() { return vout; }
	public void setMedia(IMedia media) { this.media = media; }
	public IMedia getMedia() { return media; }

	public void play() {
		if (media != null && !playing) {
			playing = true;
			paused = false;
			// Only Playing is posted. The real player also reports Opening and Buffering first,
			// and TimeChanged and PositionChanged while it plays.
			post(Event.Playing);
		}
	}

	public void pause() {
		if (paused)
			play();
		else if (playing) {
			playing = false;
			paused = true;
			post(Event.Paused);
		}
	}

	public void stop() {
		if (playing || paused) {
			playing = paused = false;
			time = 0;
			position = 0;
			post(Event.Stopped);
		}
	}

	public void endReached() {
		playing = paused = false;
		time = length;
		position = 1;
		post(Event.EndReached);
	}

	public boolean isPlaying() { return playing; }
	public long getTime() { return time; }

	public long setTime(long time) {
		this.time = time;
		position = length > 0 ? (float) time / length : 0;
		return time;
	}

	public float getPosition() { return position; }

	public void setPosition(float position) {
		this.position = position;
		time = (long) (position * length);
	}

	public long getLength() { return length; }
	public void setLength(long length) { this.length = length; }
	public int getVolume() { return volume; }
	/**
	 * This always answers 0, while the real call reports -1 when the volume is out of range.
	 */
	public int setVolume(int volume) { this.volume = volume; return 0; }
	public long getAudioDelay() { return audioDelay; }
	/**
	 * This always answers true, while the real player can refuse a delay.
	 */
	public boolean setAudioDelay(long delay) { audioDelay = delay; return true; }
	public String getAspectRatio() { return aspectRatio; }
	public void setAspectRatio(String aspect) { aspectRatio = aspect; }
	public int getAudioTracksCount() { return audioTracks.length; }
	public TrackDescription[] getAudioTracks() { return audioTracks.length == 0 ? null : audioTracks; }
	public void setAudioTracks(TrackDescription... tracks) { audioTracks = tracks; }
	public int getAudioTrack() { return audioTrack; }

	public boolean setAudioTrack(int id) {
		if (!listed(audioTracks, id))
			return false;
		audioTrack = id;
		return true;
	}

	public TrackDescription[] getSpuTracks() { return spuTracks.length == 0 ? null : spuTracks; }
	public void setSpuTracks(TrackDescription... tracks) { spuTracks = tracks; }
	public int getSpuTrack() { return spuTrack; }

	public boolean setSpuTrack(int id) {
		if (!listed(spuTracks, id))
			return false;
		spuTrack = id;
		return true;
	}

	public void release() {
		released = true;
		listener = null;
	}

	public boolean isReleased() { return released; }

	private static boolean listed(TrackDescription[] tracks, int id) {
		for (TrackDescription t : tracks)
			if (t.id == id)
				return true;
		return id == -1;
	}

	private void post(int type) {
		main.post(() -> {
			EventListener l = listener;
			if (!released && l != null)
				l.onEvent(new Event(type));
		});
	}

	private class Vout implements IVLCVout {
		private final List<Callback> callbacks = new ArrayList<>();
		private SurfaceView view;
		private boolean attached;

		public void setVideoView(SurfaceView view) { this.view = view; }
		/**
		 * This is an empty body, while the real vout takes the size for rendering.
		 */
		public void setWindowSize(int width, int height) {}

		public void addCallback(Callback callback) {
			if (!callbacks.contains(callback))
				callbacks.add(callback);
		}

		public void removeCallback(Callback callback) { callbacks.remove(callback); }

		public void attachViews() {
			if (attached || view == null)
				throw new IllegalStateException("already attached or video view not configured");
			attached = true;
			main.post(() -> {
				if (attached)
					for (Callback c : new ArrayList<>(callbacks))
						c.onSurfacesCreated(this);
			});
		}

		public void detachViews() {
			if (!attached)
				return;
			attached = false;
			for (Callback c : new ArrayList<>(callbacks))
				c.onSurfacesDestroyed(this);
		}

		public boolean areViewsAttached() { return attached; }
	}
}
