/*
 * An AsyncTask whose background step does nothing. Afterwards, on the main thread, it loads the
 * trailer into the YouTube player from 0 seconds if both are set, then reports completion to the
 * delegate. The setters must run before execute, because onPostExecute reads the fields.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.os.AsyncTask;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

public class TrailerTask extends AsyncTask<Void, Void, Void> {
	private AsyncResponse delegate;
	private String trailerID;
	private YouTubePlayer youTubePlayer;

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (youTubePlayer != null && trailerID != null) youTubePlayer.loadVideo(trailerID, 0f);
		// The delegate always receives a new empty LinkedList. It learns only that the task ended,
		// not any data.
		if (delegate != null) delegate.processFinish(new LinkedList());
	}

	public void setDelegate(AsyncResponse delegate) { this.delegate = delegate; }

	public void setTrailerID(String trailerID) { this.trailerID = trailerID; }

	public void setYouTubePlayer(YouTubePlayer youTubePlayer) { this.youTubePlayer = youTubePlayer; }
}
