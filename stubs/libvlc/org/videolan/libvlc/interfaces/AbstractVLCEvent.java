// Stand-in for libvlc-all 3.6.0's AbstractVLCEvent (test class path only; see MediaPlayer.java).
package org.videolan.libvlc.interfaces;

public abstract class AbstractVLCEvent {
	/**
	 * Only the type is carried here, while libVLC's events also hold numeric and text arguments.
	 */
	public final int type;

	public AbstractVLCEvent(int type) { this.type = type; }

	public interface Listener<T extends AbstractVLCEvent> {
		void onEvent(T event);
	}
}
