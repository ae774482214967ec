// Stand-in for libvlc-all 3.6.0's Media (test class path only; see MediaPlayer.java). It keeps
// its Uri, the hardware-decoder flags and the options (isHWDecoderEnabled, getOptions: test hooks).
package org.videolan.libvlc;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
	private final Uri uri;
	private final List<String> options = new ArrayList<>();
	private boolean hwEnabled, released;

	public Media(ILibVLC libVLC, Uri uri) { this.uri = uri; }

	public Uri getUri() { return uri; }
	public void setHWDecoderEnabled(boolean enabled, boolean force) { hwEnabled = enabled; }
	public boolean isHWDecoderEnabled() { return hwEnabled; }
	public void addOption(String option) { options.add(option); }
	public List<String> getOptions() { return options; }
	public void release() { released = true; }
	public boolean isReleased() { return released; }
}
