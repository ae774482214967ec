// Stand-in for libvlc-all 3.6.0's IVLCObject (test class path only; see MediaPlayer.java).
package org.videolan.libvlc.interfaces;

public interface IVLCObject {
	void release();
	boolean isReleased();
}
