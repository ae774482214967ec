/*
 * Overlay of playback controls that adds itself to the anchor ViewGroup on show and removes itself
 * on hide. A main-thread Handler runs two jobs: a ticker that refreshes the time, the length, the
 * seek position and the play label every second, and a hider that removes the overlay once the
 * timeout passes. Each user action calls show again, which restarts the timeout. setMediaPlayer,
 * setAnchorView and setVLC must be called before the controls are shown or used.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.mivitia.smv.players.VLCPlay;

import org.videolan.libvlc.MediaPlayer;

import p40fa73c9.pd27f5a16.pbea71c4f.R;

/** On-screen controls laid over the anchor: play/pause, time and length with a seek bar, settings. */
public class VideoController extends FrameLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hider = this::hide;
	/**
	 * Reposts itself every 1000 ms for as long as nothing removes it. Both show and hide call
	 * removeCallbacks first, so at most one chain of ticks runs at a time.
	 */
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			update();
			handler.postDelayed(this, 1000);
		}
	};
	private final Button play;
	private final Button settings;
	private final SeekBar seek;
	private final TextView time;
	private final TextView length;
	private VLCPlay vlc;
	private MediaPlayer player;
	private ViewGroup anchor;
	/**
	 * Remembers the last timeout given to show, so key and click handlers can restart the
	 * countdown with the same length.
	 */
	private int timeout;

	public VideoController(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.video_controller, this, true);
		play = findViewById(R.id.vc_play);
		settings = findViewById(R.id.vc_settings);
		seek = findViewById(R.id.vc_seek);
		time = findViewById(R.id.vc_time);
		length = findViewById(R.id.vc_length);
		play.setOnFocusChangeListener(FocusHelper.ButtonHandler);
		settings.setOnFocusChangeListener(FocusHelper.ButtonHandler);
		// isPlaying is read before the toggle, so the label is set to the opposite of the old
		// state. For example, pausing a playing stream makes the button read "Play".
		play.setOnClickListener(v -> {
			boolean playing = player.isPlaying();
			if (playing)
				player.pause();
			else
				player.play();
			show(timeout);
			play.setText(playing ? "Play" : "Pause");
		});
		settings.setOnClickListener(v -> {
			hide();
			vlc.showSettingsAlertDialog();
		});
		// Progress is treated as thousandths of the media position. With a step of 10, each key
		// press moves the position by 0.01.
		seek.setKeyProgressIncrement(10);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user changes seek. update's setProgress calls arrive with fromUser false,
				// so a refresh never seeks the player back to where it already is.
				if (fromUser) {
					// For example, progress 500 becomes position 0.5, the middle of the media.
					player.setPosition(progress / 1000f);
					show(timeout);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
	}

	public void setVLC(VLCPlay vlc) { this.vlc = vlc; }
	public void setMediaPlayer(MediaPlayer player) { this.player = player; }
	public void setAnchorView(ViewGroup anchor) { this.anchor = anchor; }
	/**
	 * "Showing" means only that the overlay is attached to a parent, whether or not it is visible.
	 */
	public boolean isShowing() { return getParent() != null; }

	public void show(int timeoutMs) {
		timeout = timeoutMs;
		if (!isShowing())
			anchor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (!hasFocus())
			play.requestFocus();
		handler.removeCallbacks(ticker);
		// Refreshes the controls at once, and the tick schedules the next one a second later.
		ticker.run();
		handler.removeCallbacks(hider);
		// Removing the old hider restarts the countdown. For example, after show(3000) and a key
		// press at 2 s, the overlay hides 3 s after that key press, not 1 s after it.
		handler.postDelayed(hider, timeoutMs);
	}

	public void hide() {
		handler.removeCallbacks(hider);
		handler.removeCallbacks(ticker);
		// Stopping both callbacks first keeps a tick or a hide from running against a detached
		// view.
		if (isShowing())
			((ViewGroup) getParent()).removeView(this);
	}

	/** The activity passes only key-down events on, so center clicks here and arrows move between rows/buttons. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		View focused = findFocus();
		if (event.getAction() == KeyEvent.ACTION_DOWN && focused != null) {
			int code = event.getKeyCode();
			if (focused != seek && (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER)) {
				focused.performClick();
				return true;
			}
			// Up and down toggle focus between the seek bar and the play button, whichever of the
			// two currently has focus.
			if (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN) {
				(focused == seek ? play : seek).requestFocus();
				show(timeout);
				return true;
			}
			// Left and right on the seek bar fall through to super, so the SeekBar turns them into
			// progress steps.
			if (focused != seek && (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT)) {
				(focused == play ? settings : play).requestFocus();
				show(timeout);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void update() {
		// Without a live player the texts keep their last values and nothing is read from the
		// player.
		if (player == null || player.isReleased())
			return;
		time.setText(format(player.getTime()));
		length.setText(format(player.getLength()));
		seek.setProgress((int) (player.getPosition() * 1000));
		play.setText(player.isPlaying() ? "Pause" : "Play");
	}

	private static String format(long ms) {
		// Negative times show as zero. For example, 3725000 ms is 3725 s, which prints as
		// "1:02:05".
		long s = Math.max(0, ms) / 1000;
		return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
