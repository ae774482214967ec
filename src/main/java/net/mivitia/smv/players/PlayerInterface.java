/*
 * Common calls of the TV player fragments, so a host such as MultiScreenPlay can set screen number
 * and muted start without knowing which player it holds.
 */
package net.mivitia.smv.players;

import android.net.Uri;

import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

public interface PlayerInterface {
	void setMediaUri();

	boolean isStartWith0Volume();

	void setStartWith0Volume(boolean startWith0Volume);

	int getScreenNumber();

	void setScreenNumber(int screenNumber);

	void shutDown(String reason);

	void onButtonPressed(Uri uri);

	VodMovie getVodMovie();

	void setVodMovie(VodMovie vodMovie);

	void changeChanel(String streamId);
}
