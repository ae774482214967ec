/*
 * Title-less dialog that shows a volume from 0 to 100 on a bar and as text. Once startDialog has
 * been called, it dismisses itself after timeToSleep ms without a change. Every volume change
 * restarts that countdown.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import p40fa73c9.pd27f5a16.pbea71c4f.R;

public class VolumeDialog extends Dialog {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable close = this::dismiss;
	private final ProgressBar bar;
	private final TextView value;
	private int volume;
	private int timeToSleep = 5000;
	private boolean started;

	public VolumeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_volume);
		bar = findViewById(R.id.volume_bar);
		value = findViewById(R.id.volume_value);
	}

	public void setCurrentVolume(int volume) {
		// Clamps to the range 0 to 100, so 105 becomes 100 and -3 becomes 0. Calling
		// increaseVolume at 100 leaves it at 100.
		this.volume = Math.max(0, Math.min(100, volume));
		bar.setProgress(this.volume);
		value.setText(String.valueOf(this.volume));
		restart();
	}

	public void increaseVolume() { setCurrentVolume(volume + 1); }
	public void decreaseVolume() { setCurrentVolume(volume - 1); }
	/**
	 * A new delay applies from the next restart. It does not change a dismiss that is already
	 * pending.
	 */
	public void setTimeToSleep(int ms) { timeToSleep = ms; }

	public void startDialog() {
		started = true;
		restart();
	}

	private void restart() {
		handler.removeCallbacks(close);
		// Before startDialog runs, a change only cancels any pending dismiss and schedules none.
		if (started)
			handler.postDelayed(close, timeToSleep);
	}

	@Override
	public void onDetachedFromWindow() {
		// Cancels the pending dismiss so it cannot fire after the window has gone.
		handler.removeCallbacks(close);
		super.onDetachedFromWindow();
	}
}
