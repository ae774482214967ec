/*
 * Shows a list of series episodes as one-line rows in a RecyclerView and, when a row is tapped,
 * opens a PlayerDialog for that row's episode. Each view holder keeps the episode it was last
 * bound to. Its fireIntent, fireMXIntent and clearWatched methods build player intents or a stream
 * URL from the user's account fields and that episode's id and container extension. Clearing the
 * watched mark updates the database, the episode object and the row, in that order.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.mivitia.smv.players.utility.PlayerDialog;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesEpisode;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.p4f08b81c;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
	private p8f9bfe9d user;
	private String seriesId;
	/**
	 * The list is held, not copied, and getItemCount and binding read it directly, so the caller
	 * must notify the adapter after changing it.
	 */
	private List<SeriesEpisode> episodes;

	public EpisodeAdapter(p8f9bfe9d user, String seriesId, List<SeriesEpisode> episodes) {
		this.user = user;
		this.seriesId = seriesId;
		this.episodes = episodes;
	}

	@Override
	public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new EpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
	}

	@Override
	public void onBindViewHolder(EpisodeViewHolder holder, int position) {
		// The holder's episode must be set here, before any click, because onClick and the fire
		// methods all read it. Example row: season 1, episode 3, title "Pilot", watched gives "S1
		// E3  Pilot  (watched)".
		holder.episode = episodes.get(position);
		((TextView) holder.itemView).setText(String.format("S%s E%s  %s%s", holder.episode.getSeason(), holder.episode.getEpisode_num(), holder.episode.getTitle(), holder.episode.isWatched() ? "  (watched)" : ""));
	}

	@Override
	public int getItemCount() {
		return episodes.size();
	}

	public class EpisodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private SeriesEpisode episode;

		public EpisodeViewHolder(View itemView) {
			super(itemView);
			// The row is made focusable so it can take focus and be clicked from a key press as
			// well as by touch.
			itemView.setFocusable(true);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The holder itself is handed to the dialog, and showClearWatched is called only for
			// an episode that is already marked watched.
			PlayerDialog dialog = new PlayerDialog(this, v.getContext());
			if (episode.isWatched()) dialog.showClearWatched();
			dialog.show();
		}

		/**
		 * Starts the given activity with the user, the type "series", the episode id under
		 * "streamid" and its container extension under "extension".
		 */
		public void fireIntent(Class c) {
			itemView.getContext().startActivity(new Intent(itemView.getContext(), c).putExtra("user", user).putExtra("type", "series")
					.putExtra("streamid", episode.getId()).putExtra("extension", episode.getContainer_extension()));
		}

		public void fireMXIntent() {
			// The URL takes the form <base>/series/<username>/<password>/<id>.<extension>, where
			// the base comes from getURLAndPort.
			p4f08b81c.startMX(itemView.getContext(), String.format("%s/series/%s/%s/%s.%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), episode.getId(), episode.getContainer_extension()));
		}

		public void clearWatched() {
			DatabaseManager db = new DatabaseManager();
			db.setUser(user);
			// Series episodes are cleared under 2 with both the series id and the episode id,
			// while p4f08b81c clears films under 1 with no second id. The episode object is then
			// updated so the row no longer shows the mark without a reload.
			db.removeWatched(2, seriesId, episode.getId());
			episode.setWatched(false);
			// Redraws only this row, which drops the "  (watched)" suffix from its text.
			notifyItemChanged(getAdapterPosition());
		}
	}
}
