/*
 * Plays a film or other panel stream full screen with ExoPlayer, resuming at a known position.
 * onCreate builds the URL once from the intent; every onResume creates a new player on the
 * TextureView at position, and every onPause records the current position, releases that player
 * and passes the position to a DataRetrieveTask with Command.SET_STREAM_POSITION. The position
 * field is thus what carries playback across pause and resume.
 */
package net.mivitia.smv.players;

import android.content.Intent;
import android.os.Bundle;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DataRetrieveTask;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Tasks.Command;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

public class VODPlay extends AppCompatActivity implements AsyncResponse {
    private TextureView view;
    private SimpleExoPlayer player;
    private p8f9bfe9d user;
    private VodInfo vodInfo;
    private String url;
    private long position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view = new TextureView(this));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        user = intent.getParcelableExtra("user");
        vodInfo = intent.getParcelableExtra("vodinfo");
        String type = intent.getStringExtra("type");
        String streamId = intent.getStringExtra("streamid");
        String extension = intent.getStringExtra("extension");
        // If either the id or the extension is missing, both come from the original extras, so the
        // pair always matches.
        if (streamId == null || extension == null) {
            streamId = intent.getStringExtra("originalstreamid");
            extension = intent.getStringExtra("originalextension");
        }
        // With no type the URL is built from vodInfo, e.g. base, user u, password p, id 42,
        // extension mkv give base/movie/u/p/42.mkv; with type series it is
        // base/series/u/p/streamId.extension.
        if (type == null)
            url = String.format("%s/movie/%s/%s/%s.%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), vodInfo.getStream_id(), vodInfo.getContainer_extension());
        else
            url = String.format("%s/%s/%s/%s/%s.%s", user.getURLAndPort(), type, user.getUsername(), user.getPassword(), streamId, extension);
        // 0 when absent, so playback then starts at the beginning.
        position = intent.getLongExtra("lastknownposition", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoTextureView(view);
        // Only spaces are escaped, as %20; the URL is otherwise passed as built.
        player.setMediaItem(MediaItem.fromUri(url.replace(" ", "%20")), position);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position must be read before the player is released.
        position = player.getCurrentPosition();
        player.release();
        DataRetrieveTask positionTask = new DataRetrieveTask(this, getFilesDir().getAbsolutePath(), user, this, Command.SET_STREAM_POSITION, -1);
        positionTask.setPositionInformation(position, "movie", vodInfo);
        positionTask.execute();
    }

    @Override
    public void processFinish(String output, String newUrl) {
    }

    @Override
    public void processFinish(LinkedList list) {
    }
}
