/*
 * Plays up to four live streams at once in a grid of two per row, one player fragment per stream.
 * The user and stream ids come from the intent, and the stored config item CONFIG_TV_EXO, when it
 * equals CONFIG_ON, picks TVPlayFragmentExo over TVPlayFragment for every screen. Each fragment
 * replaces into its own FrameLayout, and the screens array keeps the players so onStart can reach
 * them.
 */
package net.mivitia.smv.players;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.OnFragmentInteractionListener;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;

public class MultiScreenPlay extends AppCompatActivity implements TVPlayFragment.OnFragmentInteractionListener, OnFragmentInteractionListener {
    private PlayerInterface[] screens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p8f9bfe9d user = getIntent().getParcelableExtra("user");
        String[] streamIds = getIntent().getStringArrayExtra("streamids");
        DatabaseManager db = new DatabaseManager();
        db.setUser(user);
        boolean exo = pa4158133.CONFIG_ON.equals(db.retrieveConfigItem(pa4158133.CONFIG_TV_EXO));
        // More than four ids are cut to four; an empty array gives no screens and an empty root.
        screens = new PlayerInterface[Math.min(streamIds.length, 4)];
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < screens.length; i++) {
            // A row opens at each even index, so 3 streams give rows [0, 1] and [2]; rows share
            // the height equally and the lone last frame takes its row's full width.
            if (i % 2 == 0) root.addView(row = new LinearLayout(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            FrameLayout frame = new FrameLayout(this);
            // Container ids run 1 to 4, one per screen, and the replace below finds its frame by
            // this id.
            frame.setId(i + 1);
            row.addView(frame, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            screens[i] = exo ? TVPlayFragmentExo.newInstance(streamIds[i], user) : TVPlayFragment.newInstance(streamIds[i], user);
            screens[i].setScreenNumber(i);
            getSupportFragmentManager().beginTransaction().replace(i + 1, (Fragment) screens[i]).commit();
        }
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts at 1, so only screen 0 keeps its sound.
        for (int i = 1; i < screens.length; i++) screens[i].setStartWith0Volume(true);
    }

    @Override
    public void onFragmentInteraction(String stream_id) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
