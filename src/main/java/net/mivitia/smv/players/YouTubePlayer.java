/*
 * Shows a YouTube trailer and closes itself when playback ends, fails or reaches an unknown state.
 * onCreate starts a TrailerTask with this activity set as its AsyncResponse delegate. The list
 * form of processFinish sets up the YouTubePlayerView and reads the movie id from the launching
 * intent. Once the player is ready, it hands the id and the player to a second TrailerTask.
 */
package net.mivitia.smv.players;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.LinkedList;

import net.misfitsvision.R;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.TrailerTask;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

public class YouTubePlayer extends AppCompatActivity implements AsyncResponse {
    String movieId;
    private int volume = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_player);
        TrailerTask trailerTask = new TrailerTask();
        trailerTask.setDelegate(this);
        trailerTask.execute();

    }

    @Override
    public void processFinish(String output, String newUrl) {

    }

    @Override
    public void processFinish(LinkedList movies) {
        try {
            YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
            // Observing the lifecycle lets the player view follow the activity's lifecycle, so it
            // is released when the activity is destroyed.
            getLifecycle().addObserver(youTubePlayerView);
            Intent intent = getIntent();
            // The id is stored in a field because onReady reads it later; if the intent has no
            // "id" extra it is null.
            movieId = intent.getStringExtra("id");

            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onError(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                    super.onError(youTubePlayer, error);
                    // Closing on error returns the user to the previous screen instead of leaving
                    // an empty player.
                    finish();
                }
                @Override
                public void onReady(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
                    super.onReady(youTubePlayer);
                    // A new task is needed for each start because an AsyncTask instance can be
                    // executed only once.
                    TrailerTask trailerTask = new TrailerTask();
                     trailerTask.setTrailerID(movieId);
                    trailerTask.setYouTubePlayer(youTubePlayer);
                    trailerTask.execute();
                }
                @Override
                public void onStateChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                    super.onStateChange(youTubePlayer, state);
                    // Both a finished video and an unknown state end the activity; other states
                    // such as paused or buffering keep it open.
                    if (state == PlayerConstants.PlayerState.ENDED) {
                        finish();
                    } else if (state == PlayerConstants.PlayerState.UNKNOWN) {
                        finish();

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
