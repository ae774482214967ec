// Stand-in for libvlc-all 3.6.0's IVLCVout (test class path only; see MediaPlayer.java).
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

public interface IVLCVout {
	void setVideoView(SurfaceView view);
	void setWindowSize(int width, int height);
	void addCallback(Callback callback);
	void removeCallback(Callback callback);
	void attachViews();
	void detachViews();
	boolean areViewsAttached();

	interface Callback {
		void onSurfacesCreated(IVLCVout vlcVout);
		void onSurfacesDestroyed(IVLCVout vlcVout);
	}
}
