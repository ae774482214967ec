/*
 * Activity that loads one film's details for its "id" extra and then shows a PlayerDialog. The
 * load starts on every onResume and completes in processFinish(LinkedList), which stores the
 * VodInfo and the last known position. fireIntent, fireMXIntent and clearWatched read those
 * fields, so they depend on that callback having run first. startMX is static and is shared with
 * the series episode list.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;

import net.mivitia.smv.players.utility.PlayerDialog;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DataRetrieveTask;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Tasks.Command;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

public class p4f08b81c extends AppCompatActivity implements AsyncResponse {
	private p8f9bfe9d user;
	private VodInfo vodInfo;
	private Long position;

	@Override
	protected void onResume() {
		super.onResume();
		user = getIntent().getParcelableExtra("user");
		// Because this runs on every resume, returning to the activity fetches the details again
		// and shows the dialog again.
		new DataRetrieveTask(this, getFilesDir().getAbsolutePath(), user, this, Command.VOD_INFO, getIntent().getStringExtra("id")).execute();
	}

	@Override
	public void processFinish(String output, String newUrl) {
	}

	@Override
	public void processFinish(LinkedList list) {
		// The list is read as the VodInfo first and the saved position last. A null position is
		// later sent to the player as 0.
		vodInfo = (VodInfo) list.getFirst();
		position = (Long) list.getLast();
		// This check runs after both fields are set. A null info or an activity that is finishing
		// shows no dialog.
		if (vodInfo == null || isFinishing()) return;
		PlayerDialog dialog = new PlayerDialog(this);
		dialog.setShowVLCWithHWOption(true);
		// The watched mark is a string, and only exactly "true" offers the option to clear it.
		if ("true".equals(vodInfo.getWatched())) dialog.showClearWatched();
		dialog.show();
	}

	public void fireIntent(Class c) {
		fireIntent(c, false);
	}

	public void fireIntent(Class c, boolean usehw) {
		startActivity(new Intent(this, c).putExtra("user", user).putExtra("vodinfo", vodInfo)
				.putExtra("lastknownposition", position == null ? 0L : position).putExtra("usehw", usehw));
	}

	public void fireMXIntent() {
		startMX(this, String.format("%s/movie/%s/%s/%s.%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), vodInfo.getStream_id(), vodInfo.getContainer_extension()));
	}

	public void clearWatched() {
		DatabaseManager db = new DatabaseManager();
		db.setUser(user);
		db.removeWatched(1, vodInfo.getStream_id(), null);
	}

	public static void startMX(Context c, String url) {
		// Tries the first player package. If no activity resolves for it, the intent switches to
		// the second package without checking again.
		Intent intent = new Intent(Intent.ACTION_VIEW).setPackage("com.mxtech.videoplayer.pro");
		if (intent.resolveActivity(c.getPackageManager()) == null) intent.setPackage("com.mxtech.videoplayer.ad");
		// Spaces become %20 before the URL is parsed; every other character is passed on as it is.
		c.startActivity(intent.setDataAndType(Uri.parse(url.replace(" ", "%20")), "video/*"));
	}
}
