// Stand-in for libvlc-all 3.6.0's ILibVLC (test class path only; see MediaPlayer.java).
package org.videolan.libvlc.interfaces;

import android.content.Context;

public interface ILibVLC extends IVLCObject {
	Context getAppContext();
}
