/*
 * Title-less dialog showing an audio delay, which closes itself once timeToSleep ms (5000 by
 * default) pass without a new value. startDialog arms the timer and every setDelay restarts it;
 * before startDialog nothing closes it.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import p40fa73c9.pd27f5a16.pbea71c4f.R;

public class AudioDelayDialog extends Dialog {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable close = this::dismiss;
	private final TextView value;
	private int timeToSleep = 5000;
	private boolean started;

	public AudioDelayDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_audio_delay);
		value = findViewById(R.id.audio_delay_value);
	}

	/** delay in microseconds, as libVLC counts it; shown in ms */
	public void setDelay(long delay) {
		// Example: 250000 µs shows "250 ms"; integer division drops anything under 1 ms.
		value.setText(String.format("%d ms", delay / 1000));
		restart();
	}

	/**
	 * Takes effect from the next restart.
	 */
	public void setTimeToSleep(int ms) { timeToSleep = ms; }

	public void startDialog() {
		started = true;
		restart();
	}

	private void restart() {
		// Removing first keeps at most one pending close.
		handler.removeCallbacks(close);
		if (started)
			handler.postDelayed(close, timeToSleep);
	}

	@Override
	public void onDetachedFromWindow() {
		handler.removeCallbacks(close);
		super.onDetachedFromWindow();
	}
}
