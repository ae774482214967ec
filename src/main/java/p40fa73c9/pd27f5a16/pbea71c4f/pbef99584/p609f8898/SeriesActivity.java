/*
 * Shows every episode of one series in a single vertical list. onCreate reads the user and series
 * id from the launching intent and starts a DataRetrieveTask with SERIES_INFO. The task calls
 * processFinish with the seasons, whose episodes are flattened into one EpisodeAdapter.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DataRetrieveTask;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Tasks.Command;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesEpisode;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesSeason;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742.EpisodeAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

public class SeriesActivity extends AppCompatActivity implements AsyncResponse {
	private p8f9bfe9d user;
	private RecyclerView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		// The RecyclerView is the whole content view, so no layout file is used.
		setContentView(list);
		user = getIntent().getParcelableExtra("user");
		// The activity passes itself as the callback, so the task's results arrive in
		// processFinish below.
		new DataRetrieveTask(this, getFilesDir().getAbsolutePath(), user, this, Command.SERIES_INFO, getIntent().getStringExtra("id")).execute();
	}

	@Override
	public void processFinish(String output, String newUrl) {
	}

	@Override
	public void processFinish(LinkedList seasons) {
		LinkedList<SeriesEpisode> episodes = new LinkedList<>();
		// A null result gives an empty list. Every element must be a SeriesSeason, or the cast
		// throws. Episodes keep season order, then each season's own order.
		if (seasons != null) for (Object season : seasons) episodes.addAll(((SeriesSeason) season).getSeriesDetailList());
		list.setAdapter(new EpisodeAdapter(user, getIntent().getStringExtra("id"), episodes));
	}
}
