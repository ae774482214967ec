/*
 * Shows a title-less dialog with a transparent background whose buttons pick a player, then
 * dismisses it and passes the chosen player class to whoever built the dialog: the p4f08b81c
 * activity given as context, or an episode view holder. Callers must call setShowVLCWithHWOption
 * and showClearWatched before the dialog is first shown, because onCreate reads both flags once to
 * hide or reveal those optional rows and attach their listeners. The MX button first asks the
 * package manager whether an MX package is installed, and it leaves the dialog open when none is
 * found.
 */
package net.mivitia.smv.players.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.misfitsvision.R;
import net.mivitia.smv.players.VLCPlay;
import net.mivitia.smv.players.VODPlay;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ToastHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742.EpisodeAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.p4f08b81c;

// PlayerDialog class
// Class to select player for a movie or series episode
// Is customised for where it is called from
// Different options may be included

public class PlayerDialog extends Dialog implements android.view.View.OnClickListener {


    /**
     * Set only by the context constructor, so it stays null for dialogs built from a view holder.
     */
    public p4f08b81c parentActivity;
    public EpisodeAdapter.EpisodeViewHolder seriesViewHolder;
    public Class selectedClass;
    /**
     * Both flags are read only in onCreate, so changing them after the dialog has been created
     * does not change its layout.
     */
    private boolean showClearWatched = false;
    private boolean showVLCWithHWOption = false;

    // Constructor -----------------------------------------------------------------------------

    public PlayerDialog(EpisodeAdapter.EpisodeViewHolder viewHolder, Context context) {
        super(context);
        // parentActivity is left null here, so every click in onClick goes to this view holder.
        this.seriesViewHolder = viewHolder;
    }

    public PlayerDialog(Context context) {
        super(context);
        // The cast throws ClassCastException when the context is not a p4f08b81c.
        parentActivity = (p4f08b81c) context;
    }


    // Dialog State Handlers -------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView and throws if
        // they come later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player_dialog_layout);
        // The transparent window background means only the layout's own drawables are visible
        // around the buttons.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final ImageButton vlcButton = findViewById(R.id.button);
        vlcButton.setOnFocusChangeListener(FocusHelper.ImageButtonHandler);

        // When the option is off, the whole vdb1_1 container is hidden and the hardware button
        // gets no click listener, so the vlcWithHW case in onClick cannot be reached.
        if (showVLCWithHWOption) {
            final ImageButton vlcWithHwButton = findViewById(R.id.vlcWithHW);
            vlcWithHwButton.setOnFocusChangeListener(FocusHelper.ImageButtonHandler);
            vlcWithHwButton.setOnClickListener(this);
        } else {
            ConstraintLayout layout = findViewById(R.id.vdb1_1);
            layout.setVisibility(View.GONE);
        }
        final ImageButton exo = findViewById(R.id.buttonexo);
        exo.setOnFocusChangeListener(FocusHelper.ImageButtonHandler);
        final ImageButton mx = findViewById(R.id.buttonmx);
        mx.setOnFocusChangeListener(FocusHelper.ImageButtonHandler);
        vlcButton.setOnClickListener(this);
        exo.setOnClickListener(this);
        mx.setOnClickListener(this);
        // The vdb4 container is made visible only here; when the flag is off it keeps the
        // visibility declared in the layout and its button gets no click listener.
        if(showClearWatched) {
            ConstraintLayout layout = findViewById(R.id.vdb4);
            layout.setVisibility(View.VISIBLE);
            final ImageButton clearplayed = findViewById(R.id.clearplayed);
            clearplayed.setOnFocusChangeListener(FocusHelper.ImageButtonHandler);
            clearplayed.setOnClickListener(this);
        }
        // Initial focus goes to the VLC button, so focus-based navigation starts there.
        vlcButton.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // parentActivity takes precedence over seriesViewHolder in every case; each constructor sets
        // only one of them.
        switch (v.getId() /*to get clicked view id**/) {
            case R.id.button:
                // The dialog is dismissed before the intent fires, so it does not stay open behind
                // the launched player.
                this.dismiss();
                if (parentActivity != null) {
                    this.parentActivity.fireIntent(VLCPlay.class);
                } else if (this.seriesViewHolder != null) {
                    this.seriesViewHolder.fireIntent(VLCPlay.class);
                }
                break;
            case R.id.vlcWithHW:
                this.dismiss();
                if (parentActivity != null) {
                    // Only the activity path passes the extra true argument; the view-holder path
                    // makes the same call as the plain VLC button.
                    this.parentActivity.fireIntent(VLCPlay.class,true);
                } else if (this.seriesViewHolder != null) {
                    this.seriesViewHolder.fireIntent(VLCPlay.class);
                }
                break;
            case R.id.buttonexo:
                this.dismiss();
                if (parentActivity != null) {
                    this.parentActivity.fireIntent(VODPlay.class);
                } else if (this.seriesViewHolder != null) {
                    this.seriesViewHolder.fireIntent(VODPlay.class);
                }
                break;
            case R.id.buttonmx:
                // Dismissal happens only when an MX package resolves; otherwise the dialog stays
                // open and only a short toast appears.
                if (isMXIntentAvailable()) {
                    this.dismiss();
                    if (parentActivity != null) {
                        this.parentActivity.fireMXIntent();
                    } else if (this.seriesViewHolder != null) {
                        this.seriesViewHolder.fireMXIntent();
                    }
                } else if (parentActivity != null) {
                    ToastHelper.cToast("Subtitles off",parentActivity,parentActivity,Toast.LENGTH_SHORT);
                } else {
                    // Built from the view-holder constructor: no parentActivity, so the dialog's own context shows it.
                    Toast.makeText(getContext(), "Subtitles off", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.clearplayed:
                this.dismiss();
                if (parentActivity != null) {
                    this.parentActivity.clearWatched();
                } else if (this.seriesViewHolder != null) {
                    this.seriesViewHolder.clearWatched();
                }
                break;
        }
    }

    // True if either the paid or the free MX Player is installed
    private boolean isMXIntentAvailable() {
        PackageManager packageManager;
        // Dialog built from the view-holder constructor has no parentActivity, so fall back to the
        // dialog's own context.
        if(parentActivity != null) {
            // Both branches give a PackageManager for the same installed packages; they differ
            // only in which context supplies it.
            packageManager = parentActivity.getPackageManager();
        } else {
            packageManager = getContext().getPackageManager();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.mxtech.videoplayer.pro");
        // resolveActivity returns null when no activity in the named package handles ACTION_VIEW;
        // the pro package is checked first, and the ad package only when the pro one fails.
        if (intent.resolveActivity(packageManager) == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.mxtech.videoplayer.ad");
            if (intent.resolveActivity(packageManager) == null) {
                return false;
            }
        }
        return true;
    }

    public boolean isShowVLCWithHWOption() {
        return showVLCWithHWOption;
    }

    public void setShowVLCWithHWOption(boolean showVLCWithHWOption) {
        this.showVLCWithHWOption = showVLCWithHWOption;
    }

    public void showClearWatched() {
        this.showClearWatched = true;
    }
}
