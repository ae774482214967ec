// Stand-in for libvlc-all 3.6.0's IMedia (test class path only; see MediaPlayer.java).
package org.videolan.libvlc.interfaces;

import android.net.Uri;

public interface IMedia extends IVLCObject {
	Uri getUri();
}
