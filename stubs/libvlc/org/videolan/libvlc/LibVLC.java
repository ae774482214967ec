// Stand-in for libvlc-all 3.6.0's LibVLC (test class path only; see MediaPlayer.java). It keeps
// whether it was released.
package org.videolan.libvlc;

import android.content.Context;
import java.util.List;
import org.videolan.libvlc.interfaces.ILibVLC;

public class LibVLC implements ILibVLC {
	private final Context context;
	private boolean released;

	public LibVLC(Context context, List<String> options) {
		// The options list is ignored here, unlike the real LibVLC, which hands it to the native
		// engine.
		this.context = context.getApplicationContext();
	}

	public Context getAppContext() { return context; }
	public void release() { released = true; }
	public boolean isReleased() { return released; }
}
