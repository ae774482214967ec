// Stand-in for libvlc-all 3.6.0's Media (test class path only; see MediaPlayer.java). It keeps
// its Uri and the hardware-decoder flag (isHWDecoderEnabled: a test hook).
package org.videolan.libvlc;

import android.net.Uri;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
	private final Uri uri;
	private boolean hwEnabled, released;

	public Media(ILibVLC libVLC, Uri uri) { this.uri = uri; }

	public Uri getUri() { return uri; }
	public void setHWDecoderEnabled(boolean enabled, boolean force) { hwEnabled = enabled; }
	public boolean isHWDecoderEnabled() { return hwEnabled; }
	/**
	 * Options are dropped here, while libVLC's Media passes them to the engine.
	 */
	public void addOption(String option) {}
	public void release() { released = true; }
	public boolean isReleased() { return released; }
}
