// Stand-in for libvlc-all 3.6.0's LibVLC (test class path only; see MediaPlayer.java). It keeps
// the options it is built with (getOptions, a test hook) and whether it was released.
package org.videolan.libvlc;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.videolan.libvlc.interfaces.ILibVLC;

public class LibVLC implements ILibVLC {
	private final Context context;
	private final List<String> options;
	private boolean released;

	public LibVLC(Context context, List<String> options) {
		this.context = context.getApplicationContext();
		this.options = new ArrayList<>(options);
	}

	public Context getAppContext() { return context; }
	public List<String> getOptions() { return options; }
	public void release() { released = true; }
	public boolean isReleased() { return released; }
}
