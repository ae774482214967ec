/*
 * Plays a remote video stream full-screen through LibVLC on a SurfaceView inside an Android
 * activity, with the stream address built from intent extras and the account object's host,
 * username and password. onCreate only reads the extras and the hardware-decoding setting and
 * installs the long-press zones; onResume builds a fresh LibVLC instance and player through
 * createPlayer. onPause, onDestroy and the end-of-media and error events tear the player down
 * through releasePlayer. The playback time crosses that gap in previousKnownLocation:
 * releasePlayer saves it and the event listener seeks back to it on the next Playing event. Remote
 * keys in dispatchKeyEvent, long presses and a spinner-based settings dialog change volume, audio
 * delay, audio and subtitle tracks and aspect ratio on whichever player is current.
 */
package net.mivitia.smv.players;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.misfitsvision.R;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ToastHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VolumeDialog;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.AudioDelayDialog;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VideoController;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DataRetrieveTask;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Tasks;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

/**
 * Player activity. It is also the IVLCVout callback registered on each player's video output and
 * the AsyncResponse handed to the position-reporting task, though those callback bodies below take
 * no action. Most fields describe the current player and are rebuilt or re-read whenever
 * createPlayer runs.
 */
public class VLCPlay extends AppCompatActivity implements IVLCVout.Callback, AsyncResponse {
    /**
     * Receives LibVLC events for the activity through a weak reference, so the listener object the
     * player keeps does not by itself keep the activity reachable. End of media and playback
     * errors both tear the player down through releasePlayer. Playing applies the pending resume
     * position.
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<VLCPlay> mOwner;

        public MyPlayerListener(VLCPlay vlcPlay) {
            mOwner = new WeakReference<VLCPlay>(vlcPlay);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            VLCPlay player = mOwner.get();
            switch(event.type) {
                case MediaPlayer.Event.EndReached:
                    Log.d(TAG, "MediaPlayerEndReached");
                    player.releasePlayer();
                    break;
                case MediaPlayer.Event.EncounteredError:
                    Log.d(TAG, "Media Player Error, re-try");
                    player.releasePlayer();
                    break;
                case MediaPlayer.Event.Playing:
                    // Seeks only when a positive resume time is pending, then clears it so later
                    // Playing events, such as after a pause, leave the position alone. The time is
                    // set both directly in milliseconds and as a fraction of the length: a saved
                    // 1,800,000 ms in a 3,600,000 ms stream gives position 0.5.
                    if (player.previousKnownLocation != null && player.previousKnownLocation > 0) {
                        player.mMediaPlayer.setTime(player.previousKnownLocation);
                        player.mMediaPlayer.setPosition(player.previousKnownLocation.floatValue() / (float) player.mMediaPlayer.getLength());
                        player.previousKnownLocation = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Surface that each player's video output attaches to; it is looked up once in onCreate and
     * outlives player rebuilds.
     */
    private SurfaceView mSurface;

    /**
     * Holder of mSurface; null from releasePlayer until createPlayer fetches it again, and setSize
     * returns early while it is null.
     */
    private SurfaceHolder holder;

    /**
     * Non-null exactly while a player exists: createPlayer assigns it and releasePlayer nulls it
     * after releasing the player built from it.
     */
    private LibVLC libvlc;

    private MediaPlayer mMediaPlayer = null;

    /**
     * Video dimensions last handed to setSize; releasePlayer resets both to 0, so
     * onConfigurationChanged changes nothing until new sizes arrive.
     */
    private int mVideoWidth;

    private int mVideoHeight;

    public static final String TAG = "*****";

    /**
     * Built during field initialisation with this activity, and the same instance is attached to
     * every player createPlayer creates.
     */
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);

    /**
     * Adapts the current LibVLC player to the MediaController contract. Durations come from
     * getLength in milliseconds, positions are derived from the player's 0..1 fraction, and
     * pausing and seeking in both directions are always reported as allowed. Audio session id and
     * buffer percentage are fixed at 0. Every call goes through mMediaPlayer, so it reads
     * whichever player is current.
     */
    private MediaController.MediaPlayerControl playerInterface = new MediaController.MediaPlayerControl() {
        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public int getCurrentPosition() {
            // Fraction times length, truncated to int: position 0.25 of a 600,000 ms stream gives
            // 150,000.
            return (int) (mMediaPlayer.getPosition() * getDuration());
        }

        @Override
        public int getDuration() {
            return (int) mMediaPlayer.getLength();
        }

        @Override
        public boolean isPlaying() {
            return mMediaPlayer.isPlaying();
        }

        @Override
        public void pause() {
            mMediaPlayer.pause();
        }

        @Override
        public void seekTo(int pos) {
            // Inverse of getCurrentPosition: seeking to 150,000 in a 600,000 ms stream sets
            // position 150000f / 600000 = 0.25.
            mMediaPlayer.setPosition((float) pos / getDuration());
        }

        @Override
        public void start() {
            mMediaPlayer.play();
        }
    };

    /**
     * Audio delay in the player's own units. It is re-read from each new player in createPlayer
     * and stepped by 1000 per D-pad press in changeAudioDelay while the delay dialog shows.
     */
    private long audioDelay = 0;

    /**
     * Player volume, starting at 50; the D-pad handlers keep it within 0..100, and createPlayer
     * reapplies it, so it carries over when the player is rebuilt.
     */
    private int volume = 50;

    private AudioDelayDialog audiodelayDialog;

    private VolumeDialog volumeDialog;

    /**
     * Written by cycleAudio from the player's track count; cycleAudio itself works from the track
     * array, not from this count.
     */
    private int audioTracks = 0;

    /**
     * Audio track id read fresh from the player at the start of each cycleAudio call.
     */
    private int currentAudioTrack = 0;

    /**
     * Subtitle id the cycling code treats as current; seeded from the player in createPlayer and
     * updated each time a long press or the play/pause key picks a new one.
     */
    private int currentSPUTrack = 0;

    /**
     * Playback controls built anew for each player in createPlayer; the click, touch and key
     * handlers show it with show(10000), and dispatchKeyEvent hides it on back.
     */
    private VideoController controller;

    private Context context;

    /**
     * Settings dialog while it is open; the cancel and apply handlers dismiss it and set this back
     * to null.
     */
    private AlertDialog dialog;

    private p8f9bfe9d user;

    private VodInfo vodInfo;

    private String streamId;

    private String extension;

    /**
     * X and Y of the last touch-down on the surface, recorded so the long-click handler knows
     * which screen zone the press began in.
     */
    private float[] lastTouchDownXY = new float[2];

    /**
     * Half the display width and height, measured once in onCreate; these split the surface into
     * the long-press zones.
     */
    private int screenWidth;

    private int screenHeight;

    private String type;

    /**
     * Hardware decoding setting read from the stored configuration in onCreate; the value "any",
     * in any letter case, turns hardware decoding on.
     */
    private String VLC_HW;

    /**
     * Set only from the "usehw" extra; true forces hardware decoding whatever VLC_HW says.
     */
    private boolean USEHW = false;

    /**
     * Playback time in milliseconds to seek to once the next player starts playing; null or 0
     * means start at the beginning. It comes from the intent, is refreshed by releasePlayer and is
     * cleared by the Playing event once applied.
     */
    public Long previousKnownLocation;

    /**
     * Re-runs setSize with the stored video size so the surface buffer and output window follow
     * the new decor size; with stored sizes of 0 it returns without change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setSize(mVideoWidth, mVideoHeight);
    }

    /**
     * Prepares the window and reads every input the player needs but creates no player; onResume
     * does that, so the same steps serve a first start and a return from the background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        context = this;

        View decorView = getWindow().getDecorView();
        // Immersive flags hide both system bars and lay content out beneath them; rehideSystemMenu
        // reapplies the same set, because bars brought back by user interaction clear these flags.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setBackgroundColor(Color.TRANSPARENT);


        // Keeps the display awake while the activity is shown; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        user = intent.getParcelableExtra("user");
        vodInfo = intent.getParcelableExtra("vodinfo");
        streamId = intent.getStringExtra("streamid");
        extension = intent.getStringExtra("extension");
        // If either the stream id or the extension extra is missing, both are replaced by the
        // "original" pair together, so one value from each pair is never mixed.
        if (streamId == null || extension == null) {
            streamId = intent.getStringExtra("originalstreamid");
            extension = intent.getStringExtra("originalextension");
        }
        type = intent.getStringExtra("type");
        // Checked with hasExtra so an absent extra leaves USEHW at its false default.
        if (intent.hasExtra("usehw"))
            USEHW = intent.getBooleanExtra("usehw", false);
        try {
            // getLongExtra yields 0 when the extra is missing, which the Playing handler treats as
            // no seek because it needs a value above 0.
            previousKnownLocation = intent.getLongExtra("lastknownposition", 0);
        }
        catch (Exception ex) {
            previousKnownLocation = null;
        }

        mSurface = findViewById(R.id.surface);
        holder = mSurface.getHolder();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The halves mark the long-press zones: the left half cycles subtitles, the lower right
        // quarter cycles audio, and the upper right quarter cycles aspect ratio. On a 1920x1080
        // display the lines are x=960 and y=540, so a press at (1500, 800) cycles audio.
        screenWidth = dm.widthPixels/2;
        screenHeight = dm.heightPixels/2;

        findViewById(R.id.surface).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchDownXY[0] = motionEvent.getX();
                        lastTouchDownXY[1] = motionEvent.getY();
                        break;
                }
                // Returns false so the touch still reaches the long-click and click handling on
                // the same view.
                return false;
            }
        });

        findViewById(R.id.surface).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Finds the entry whose id equals currentSPUTrack and selects the one after it,
                // wrapping to the first entry when the current one is last. With ids [-1, 3, 5],
                // current 3 selects 5 and current 5 wraps to -1. If currentSPUTrack matches no
                // entry, nothing changes. Only entries up to and including the current one are
                // logged.
                if (lastTouchDownXY[0] < screenWidth) {
                    //change subtitles
                    MediaPlayer.TrackDescription[] spuTracks = mMediaPlayer.getSpuTracks();
                    if (spuTracks != null) {
                        boolean currentSptTrackFound = false;
                        boolean subtitleFound = false;
                        for (MediaPlayer.TrackDescription subtitle : spuTracks) {
                            if (!currentSptTrackFound) {
                                if (currentSPUTrack == subtitle.id)
                                    currentSptTrackFound = true;
                                Log.println(Log.INFO, "*******TAG********", String.format("[%s] [%s]", subtitle.id, subtitle.name));
                            } else {
                                mMediaPlayer.setSpuTrack(subtitle.id);
                                currentSPUTrack = subtitle.id;
                                subtitleFound = true;
                                currentSptTrackFound = false;
                                ToastHelper.cToast(String.format("Subtitles changed to [%s]", subtitle.name), VLCPlay.this, context, Toast.LENGTH_SHORT);
                                break;
                            }
                        }

                        // Reached only when the current id was the last entry, since finding a
                        // successor resets currentSptTrackFound to false before breaking.
                        if (currentSptTrackFound && !subtitleFound) {
                            currentSPUTrack = spuTracks[0].id;
                            mMediaPlayer.setSpuTrack(currentSPUTrack);
                            ToastHelper.cToast(String.format("Subtitles changed to [%s]", spuTracks[0].name), VLCPlay.this, context, Toast.LENGTH_SHORT);
                        }
                    }
                } else if (lastTouchDownXY[1] > screenHeight) {
                    cycleAudio();
                } else {
                    changeAspectRatio();
                }
                // Consuming the long click keeps the same press from also firing the surface's
                // click handler that shows the controller.
                return true;
            }
        });

        // Read once per activity creation, so a changed setting applies from the next onCreate.
        DatabaseManager helper = new DatabaseManager();
        helper.setUser(user);

        VLC_HW = helper.retrieveConfigItem(pa4158133.VLC_HW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause precedes onDestroy in the activity lifecycle, so the player is usually already
        // released by this call.
        releasePlayer();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here means no player survives backgrounding; onResume builds a new one that
        // resumes at the time releasePlayer saved.
        releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There are two address layouts. With no type extra, the "movie" path uses the stream id
        // and extension from vodInfo; otherwise the type extra becomes the path segment, with the
        // streamId and extension extras. For type "series", stream id 42 and extension mkv, the
        // path after the host is series, then username, password and 42.mkv.
        if (type == null) {
            String url = String.format("%s/movie/%s/%s/%s.%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), vodInfo.getStream_id(), vodInfo.getContainer_extension());
            createPlayer(url);
        }
        else {
            String url = String.format("%s/%s/%s/%s/%s.%s", user.getURLAndPort(), type, user.getUsername(), user.getPassword(), streamId, extension);
            createPlayer(url);
        }
    }

    /**
     * Releases any existing player first, so repeated onResume calls do not stack players. It
     * builds the LibVLC instance with fixed options, attaches the video output, starts the media,
     * reapplies volume and reads back delay and subtitle state, then builds a new controller. Any
     * exception inside the try shows an error toast; the root key and touch listeners after it are
     * installed either way.
     */
    private void createPlayer(String media) {
        releasePlayer();
        try {
            ArrayList<String> options = new ArrayList<String>();

            options.add("--aout=opensles");
            options.add("-vvv");

            // Caching values are in milliseconds, with the same large value for network and file
            // inputs.
            options.add("--network-caching=60000");
            options.add("--file-caching=60000");

            options.add("--clock-jitter=10000");
            options.add("--cr-average=10000");
            options.add("--mkv-use-dummy");
            options.add("--mkv-seek-percent");
            options.add("--audio-time-stretch");

            // Hardware decoding is chosen when the stored setting is "any" or the intent asked for
            // it; the same test is repeated for the Media object below.
            if ((VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) || USEHW) {
                Log.d("VLCHW", "USING VLC HARDWARE ACCELLERATION");
                options.add("--avcodec-hw=any");
                options.add("--avcodec-threads=1");
            }

            libvlc = new LibVLC(this, options);

            // releasePlayer clears the holder, so it is fetched again for each new player
            holder = mSurface.getHolder();
            holder.setKeepScreenOn(true);
            // Create media player
            mMediaPlayer = new MediaPlayer(libvlc);
            mMediaPlayer.setEventListener(mPlayerListener);

            // Set up video output
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The output window is sized to the full display in pixels.
            ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
            lp.width = metrics.widthPixels;
            lp.height = metrics.heightPixels;
            IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setVideoView(mSurface);
            vout.setWindowSize(lp.width, lp.height);

            // The callback is registered before attachViews; releasePlayer undoes these two steps
            // in reverse order.
            vout.addCallback(this);
            vout.attachViews();

            // Only spaces are encoded before parsing, so "a b.mkv" becomes "a%20b.mkv"; other
            // characters pass through unchanged.
            if (media.contains(" ")) {
                media = media.replaceAll(" ", "%20");
            }
            Media m = new Media(libvlc, Uri.parse(media));
            if ((VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) || USEHW) {
                Log.d("VLCHW", "USING VLC HARDWARE ACCELLERATION");
                m.setHWDecoderEnabled(true, true);
            }
            else {
                // On the software path the hardware decoder is disabled, and this media gets its
                // own avcodec-hw and network-caching options, with the caching value lower than
                // the instance-wide 60000.
                m.setHWDecoderEnabled(false, true);
                m.addOption(":avcodec-hw=none");
                m.addOption(":network-caching=10000");
            }

            // The local media handle is released right after setMedia; the player holds its own
            // reference to the media.
            mMediaPlayer.setMedia(m);
            m.release();
            mMediaPlayer.play();
            // Volume is pushed to each new player so it survives rebuilds; audio delay and
            // subtitle id are read back so later cycling starts from what this player reports.
            mMediaPlayer.setVolume(volume);
            audioDelay = mMediaPlayer.getAudioDelay();
            currentSPUTrack = mMediaPlayer.getSpuTrack();

            // A fresh controller is bound to this activity and this player and anchored on the
            // surface's parent view.
            controller = new VideoController(this);
            controller.setVLC(this);
            controller.setMediaPlayer(mMediaPlayer);
            controller.setAnchorView(((ViewGroup)findViewById(R.id.surface).getParent()));

            // Tapping the surface restores immersive mode and shows the controls; a long press
            // does not reach this because the long-click handler consumes it.
            findViewById(R.id.surface).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rehideSystemMenu();
                    controller.show(10000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.cToast("Error creating player!", VLCPlay.this, context, Toast.LENGTH_SHORT);;
        }

        // Same DPAD_CENTER action as in dispatchKeyEvent; other keys return false and continue.
        mSurface.getRootView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == KeyEvent.KEYCODE_DPAD_CENTER) {
                    rehideSystemMenu();
                    controller.show(10000);
                    handled = true;
                }

                return handled;
            }
        });


        // Returns true for every action, so any touch that reaches the root view is consumed
        // there; only the down event shows the controls.
        mSurface.getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        rehideSystemMenu();
                        controller.show(10000);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Required by IVLCVout.Callback; surface creation and destruction need no action here.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    /**
     * Both AsyncResponse callbacks take no action, so the result of the position task started in
     * releasePlayer is not read.
     */
    @Override
    public void processFinish(String completeOutput, String command) {

    }

    @Override
    public void processFinish(LinkedList resultList) {

    }

    /**
     * Reapplies the immersive flags from onCreate and the keep-screen-on flag before the controls
     * are shown.
     */
    private void rehideSystemMenu() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Stores the video size and, when a player surface exists, sizes the surface buffer and the
     * VLC output window to the decor view. A product of 0 or 1, such as the 0x0 that releasePlayer
     * leaves, returns at once, as does a null holder.
     */
    private void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mVideoWidth * mVideoHeight <= 1)
            return;

        if(holder == null || mSurface == null)
            return;

        // get screen size
        int w = getWindow().getDecorView().getWidth();
        int h = getWindow().getDecorView().getHeight();

        // getWindow().getDecorView() doesn't always take orientation into
        // account, we have to correct the values
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // With a 1080x1920 decor in landscape, the values swap to w=1920 and h=1080.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) w / (float) h;

        // force surface buffer size
        holder.setFixedSize(getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());

        // set display size
        mMediaPlayer.getVLCVout().setWindowSize(getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());
    }

    /**
     * No-op once libvlc is null, so the calls from onPause, onDestroy and both error/end events
     * can overlap without releasing twice. The playback time is read before stop() and handed to
     * DataRetrieveTask at the end.
     */
    private void releasePlayer() {
        if (libvlc == null)
            return;

        long lastKnownLocation = mMediaPlayer.getTime();
        // the player that onResume builds starts where this one was
        if (lastKnownLocation > 0)
            previousKnownLocation = lastKnownLocation;
        // From here the order matters: the output is detached and the player released before the
        // LibVLC instance it was created from, and libvlc is nulled last as the released marker.
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        // Until createPlayer fetches the holder again, setSize returns early.
        holder = null;
        libvlc.release();
        libvlc = null;

        // Zeroed sizes make a later onConfigurationChanged return from setSize without touching
        // the released player.
        mVideoWidth = 0;
        mVideoHeight = 0;

        try {
            // Sends the saved time, including 0, with this activity as the callback, command
            // SET_STREAM_POSITION and the "movie" category. Any failure here is swallowed, so
            // releasing always completes.
            DataRetrieveTask positionTask = new DataRetrieveTask(VLCPlay.this, VLCPlay.this.getFilesDir().getAbsolutePath(), user, VLCPlay.this, Tasks.Command.SET_STREAM_POSITION, -1);
            positionTask.setPositionInformation(lastKnownLocation, "movie", vodInfo);
            positionTask.execute();
        }
        catch (Exception ex) {}
    }

    /**
     * Shows volume feedback; the caller has already changed the volume and the player. If the
     * volume dialog is open it is nudged up or down; otherwise a new one opens at the current
     * value. From 50, a first DPAD_UP sets 51 and opens the dialog at 51; a second press while it
     * shows sets 52 and calls increaseVolume.
     */
    private void increaseAudio(boolean add) {
        if (volumeDialog != null && volumeDialog.isShowing()) {
            if (add)
                volumeDialog.increaseVolume();
            else
                volumeDialog.decreaseVolume();
        }
        else {
            volumeDialog = new VolumeDialog(this);
            volumeDialog.setCurrentVolume(volume);
            volumeDialog.setTimeToSleep(5000);
            volumeDialog.startDialog();

            Window window = volumeDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // No dimming, anchored to the bottom, and not focusable, so later D-pad presses still
            // arrive at dispatchKeyEvent rather than at the dialog.
            wlp.dimAmount = 0f;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            volumeDialog.show();
        }
        // Returns focus to the surface after the dialog is updated or shown.
        findViewById(R.id.surface).requestFocus();
    }

    /**
     * Selects the audio track after the current one in the player's list, wrapping to the first
     * when the current one is last; if the current id is absent from the list, nothing changes.
     * With ids [-1, 1, 2], current 1 selects 2 and current 2 wraps to -1. Unlike subtitle cycling
     * it keeps no id of its own and asks the player each time.
     */
    public void cycleAudio() {
        audioTracks = mMediaPlayer.getAudioTracksCount();
        currentAudioTrack = mMediaPlayer.getAudioTrack();
        MediaPlayer.TrackDescription[] audioTrackArray = mMediaPlayer.getAudioTracks();
        // no tracks known yet (buffering, or a silent stream): nothing to cycle
        if (audioTrackArray == null)
            return;
        boolean currentTrackFound = false;
        boolean newTrackSet = false;
        for (MediaPlayer.TrackDescription description : audioTrackArray) {
            if (!currentTrackFound) {
                if (description.id == currentAudioTrack)
                    currentTrackFound = true;
            } else if (!newTrackSet) {
                // newTrackSet keeps later entries from being applied, since this loop does not
                // break.
                mMediaPlayer.setAudioTrack(description.id);
                newTrackSet = true;
                ToastHelper.cToast(String.format("Audio track [%s]", description.name), VLCPlay.this, context, Toast.LENGTH_SHORT);
            }
        }

        if (currentTrackFound && !newTrackSet) {
            mMediaPlayer.setAudioTrack(audioTrackArray[0].id);
            ToastHelper.cToast(String.format("Audio track [%s]", audioTrackArray[0].name), VLCPlay.this, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Steps through a fixed cycle and toasts the new value. Null becomes Default, then the order
     * is Default, 16:9, 4:3, 1:1, 16:10, 21:1, 35:1, 39:1, 5:4 and back to Default. Any value
     * outside the cycle jumps to 16:9. For a current "4:3", the next press sets "1:1".
     */
    private void changeAspectRatio() {
        String currentRatio = mMediaPlayer.getAspectRatio();
        if (currentRatio == null) {
            currentRatio = "Default";
            mMediaPlayer.setAspectRatio(currentRatio);
            ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
        }
        else {
            switch (currentRatio) {
                case "Default":
                    currentRatio = "16:9";
                    mMediaPlayer.setAspectRatio(currentRatio);
                    ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
                    break;
                case "16:9":
                    currentRatio = "4:3";
                    mMediaPlayer.setAspectRatio(currentRatio);
                    ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
                    break;
                case "4:3":
                    currentRatio = "1:1";
                    mMediaPlayer.setAspectRatio(currentRatio);
                    ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
                    break;
                case "1:1":
                    currentRatio = "16:10";
                    mMediaPlayer.setAspectRatio(currentRatio);
                    ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
                    break;
                case "16:10":
                    currentRatio = "21:1";
                    mMediaPlayer.setAspectRatio(currentRatio);
                    ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
                    break;
                case "21:1":
                    currentRatio = "35:1";
                    mMediaPlayer.setAspectRatio(currentRatio);
                    ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
                    break;
                case "35:1":
                    currentRatio = "39:1";
                    mMediaPlayer.setAspectRatio(currentRatio);
                    ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
                    break;
                case "39:1":
                    currentRatio = "5:4";
                    mMediaPlayer.setAspectRatio(currentRatio);
                    ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
                    break;
                case "5:4":
                    currentRatio = "Default";
                    mMediaPlayer.setAspectRatio(currentRatio);
                    ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
                    break;
                default:
                    currentRatio = "16:9";
                    mMediaPlayer.setAspectRatio(currentRatio);
                    ToastHelper.cToast(String.format("Aspect ratio [%s]", currentRatio), VLCPlay.this, context, Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    /**
     * A press while the delay dialog shows moves the delay by 1000 and applies it to the player; a
     * press while the dialog is hidden only opens it at the current value. From 0, a first
     * DPAD_RIGHT opens the dialog at 0 and a second sets 1000.
     */
    private void changeAudioDelay(boolean positive) {
        if (audiodelayDialog != null && audiodelayDialog.isShowing()) {
            if (positive)
                audioDelay = audioDelay + 1000;
            else
                audioDelay = audioDelay - 1000;
            audiodelayDialog.setDelay(audioDelay);
            mMediaPlayer.setAudioDelay(audioDelay);
        }
        else {
            audiodelayDialog = new AudioDelayDialog(this);
            audiodelayDialog.setDelay(audioDelay);
            audiodelayDialog.setTimeToSleep(5000);
            audiodelayDialog.startDialog();

            Window window = audiodelayDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // Same window setup as the volume dialog: no dim, bottom gravity, and not focusable,
            // so D-pad presses keep reaching this activity.
            wlp.dimAmount = 0f;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            audiodelayDialog.show();
        }
        findViewById(R.id.surface).requestFocus();
    }

    /**
     * Volume keys skip every custom branch. While the controller is visible, key-downs other than
     * back go to the default dispatch so the controls can be navigated, and back hides the
     * controls instead of leaving. Otherwise key-downs map to player actions. Unhandled key-downs
     * are passed to super once at the end; key-ups are not passed to super by this method.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        boolean handled = false;

        try {
            // volume keys are left unhandled here
            if (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN &&
                    event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP) {
                // Checking the controller first means the D-pad drives the controls, not audio
                // delay or volume, while they are showing.
                if (controller.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        controller.hide();
                    } else {
                        super.dispatchKeyEvent(event);
                    }
                    handled = true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (
                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        rehideSystemMenu();
                        controller.show(10000);
                        handled = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        changeAudioDelay(false);
                        handled = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        changeAudioDelay(true);
                        handled = true;
                    } else if (
                            event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        //change subtitles
                        MediaPlayer.TrackDescription[] spuTracks = mMediaPlayer.getSpuTracks();
                        // Same cycling as the left-half long press: the next subtitle after
                        // currentSPUTrack, wrapping to the first.
                        if (spuTracks != null) {
                            boolean currentSptTrackFound = false;
                            boolean subtitleFound = false;
                            for (MediaPlayer.TrackDescription subtitle : spuTracks) {
                                if (!currentSptTrackFound) {
                                    if (currentSPUTrack == subtitle.id)
                                        currentSptTrackFound = true;
                                    Log.println(Log.INFO, "*******TAG********", String.format("[%s] [%s]", subtitle.id, subtitle.name));
                                } else {
                                    mMediaPlayer.setSpuTrack(subtitle.id);
                                    currentSPUTrack = subtitle.id;
                                    subtitleFound = true;
                                    currentSptTrackFound = false;
                                    ToastHelper.cToast(String.format("Subtitles changed to [%s]", subtitle.name), VLCPlay.this, context, Toast.LENGTH_SHORT);
                                    break;
                                }
                            }

                            if (currentSptTrackFound && !subtitleFound) {
                                currentSPUTrack = spuTracks[0].id;
                                mMediaPlayer.setSpuTrack(currentSPUTrack);
                                ToastHelper.cToast(String.format("Subtitles changed to [%s]", spuTracks[0].name), VLCPlay.this, context, Toast.LENGTH_SHORT);
                            }
                        }
                        handled = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                        // handled stays false, so after finish the event also goes to the default
                        // dispatch below.
                        finish();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // Bounded to 0..100; at a limit the press is still consumed, but neither
                        // the player nor the dialog changes.
                        if (volume < 100) {
                            volume++;
                            mMediaPlayer.setVolume(volume);
                            increaseAudio(true);
                        }
                        handled = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (volume > 0) {
                            volume--;
                            mMediaPlayer.setVolume(volume);
                            increaseAudio(false);
                        }
                        handled = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                        // Rewind and fast-forward leave handled false, so the default dispatch
                        // also receives them.
                        cycleAudio();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                        changeAspectRatio();
                    }
                }
            }
        }
        catch (Exception ex1) {
            // Any exception is logged, and the event still falls through to the default dispatch
            // below if it was not handled.
            ex1.printStackTrace();
        }

        if (!handled && event.getAction() == KeyEvent.ACTION_DOWN)
            super.dispatchKeyEvent(event);

        return handled;
    }

    /**
     * Applies the settings dialog's four choices, each only when it differs from the player's
     * current value. Each part has its own try block, so a choice that fails to parse leaves the
     * others applied.
     */
    private void setPlayerFromAlertDialog(String optionSelected, String optionAudioSelected, String optionSubtitleSelected, String optionAudioDelaySelected) {
        String currentAspectRatio = mMediaPlayer.getAspectRatio();
        // A null ratio from the player counts as Default, so picking Default then sets nothing.
        if ((currentAspectRatio == null && !optionSelected.equalsIgnoreCase("Default")) ||
                (currentAspectRatio != null && !currentAspectRatio.equalsIgnoreCase(optionSelected)))
            mMediaPlayer.setAspectRatio(optionSelected);


        try {
            int currentAudioTrack = mMediaPlayer.getAudioTrack();
            // The track id is the text between the last "[" and the next "]": "English [2]"
            // becomes "2]" and then "2". An entry without brackets fails to parse and the track
            // stays as it was.
            optionAudioSelected = optionAudioSelected.substring(optionAudioSelected.lastIndexOf("[") + 1);
            optionAudioSelected = optionAudioSelected.substring(0, optionAudioSelected.indexOf("]"));
            int newAudioTrack = Integer.parseInt(optionAudioSelected);

            if (newAudioTrack != currentAudioTrack) {
                mMediaPlayer.setAudioTrack(newAudioTrack);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null when the subtitle spinner holds no selection; subtitles are then left as they are.
        if (optionSubtitleSelected != null) {
            try {
                int currentSubtitleTrack = mMediaPlayer.getSpuTrack();
                optionSubtitleSelected = optionSubtitleSelected.substring(optionSubtitleSelected.lastIndexOf("[") + 1);
                optionSubtitleSelected = optionSubtitleSelected.substring(0, optionSubtitleSelected.indexOf("]"));
                int newSubtitleTrack = Integer.parseInt(optionSubtitleSelected);
                if (newSubtitleTrack != currentSubtitleTrack)
                    mMediaPlayer.setSpuTrack(newSubtitleTrack);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            long currentAudioDelay = mMediaPlayer.getAudioDelay();
            // "Default" is not a number, so parseLong throws and the delay is left unchanged; an
            // entry such as "5" is passed to the player as 5.
            long newAudioDelay = Long.parseLong(optionAudioDelaySelected);
            if (currentAudioDelay != newAudioDelay)
                mMediaPlayer.setAudioDelay(newAudioDelay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens only while playing. Builds a dialog with four spinners, pre-selects the aspect ratio,
     * audio delay and audio track that match the player, and wires Cancel and Apply for both
     * clicks and D-pad keys. Apply hands the selected strings to setPlayerFromAlertDialog. Every
     * close path dismisses the dialog, nulls it and returns focus to the surface.
     */
    public void showSettingsAlertDialog() {
        if (!mMediaPlayer.isPlaying())
            return;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.player_settings, null);
        dialogBuilder.setView(view);

        dialog = dialogBuilder.create();
        final Button cancelBtn = view.findViewById(R.id.btn_cancel);
        final Button applyBtn = view.findViewById(R.id.btn_apply);
        Spinner subtitles = view.findViewById(R.id.subtitles);
        Spinner aspect_ratio = view.findViewById(R.id.aspect_ratio);
        Spinner audio_delay = view.findViewById(R.id.audio_delay);
        Spinner audio_track = view.findViewById(R.id.audio_track);

        cancelBtn.setOnFocusChangeListener(FocusHelper.ButtonHandler);
        applyBtn.setOnFocusChangeListener(FocusHelper.ButtonHandler);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.hide();
                dialog.dismiss();
                dialog = null;
                findViewById(R.id.surface).requestFocus();
            }
        });

        cancelBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // DPAD_CENTER is consumed on both down and up but acts only on up, so one press
                // closes the dialog once.
                if (i == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        dialog.hide();
                        dialog.dismiss();
                        dialog = null;
                        findViewById(R.id.surface).requestFocus();
                    }
                    handled = true;
                } else if (i == KeyEvent.KEYCODE_DPAD_UP) {
                    // Moves focus to the first focusable spinner in the order subtitles, aspect
                    // ratio, audio track, audio delay; subtitles are skipped when they were made
                    // non-focusable for lack of tracks.
                    if (subtitles.isFocusable())
                        subtitles.requestFocus();
                    else if (aspect_ratio.isFocusable())
                        aspect_ratio.requestFocus();
                    else if (audio_track.isFocusable())
                        audio_track.requestFocus();
                    else
                        audio_delay.requestFocus();
                    handled = true;
                } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    applyBtn.requestFocus();
                    handled = true;
                }

                return handled;
            }
        });

        applyBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view1, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Same steps as the Apply click handler below, run on key-up only.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        Spinner spinner = view.findViewById(R.id.aspect_ratio);
                        Spinner spinnerAudio = view.findViewById(R.id.audio_track);
                        Spinner spinnerSubtitle = view.findViewById(R.id.subtitles);
                        Spinner spinnerAudioDelay = view.findViewById(R.id.audio_delay);
                        String optionSelected = (String) spinner.getSelectedItem();
                        String optionAudioSelected = (String) spinnerAudio.getSelectedItem();
                        String optionSubtitleSelected = (String) spinnerSubtitle.getSelectedItem();
                        String optionAudioDelaySelected = (String) spinnerAudioDelay.getSelectedItem();

                        setPlayerFromAlertDialog(optionSelected, optionAudioSelected, optionSubtitleSelected, optionAudioDelaySelected);

                        dialog.hide();
                        dialog.dismiss();
                        dialog = null;
                        findViewById(R.id.surface).requestFocus();
                    }
                    handled = true;

                } else if (i == KeyEvent.KEYCODE_DPAD_UP) {
                    if (subtitles.isFocusable())
                        subtitles.requestFocus();
                    else if (aspect_ratio.isFocusable())
                        aspect_ratio.requestFocus();
                    else if (audio_track.isFocusable())
                        audio_track.requestFocus();
                    else
                        audio_delay.requestFocus();
                    handled = true;
                } else if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                    cancelBtn.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                Spinner spinner = view.findViewById(R.id.aspect_ratio);
                Spinner spinnerAudio = view.findViewById(R.id.audio_track);
                Spinner spinnerSubtitle = view.findViewById(R.id.subtitles);
                Spinner spinnerAudioDelay = view.findViewById(R.id.audio_delay);
                String optionSelected = (String) spinner.getSelectedItem();
                String optionAudioSelected = (String) spinnerAudio.getSelectedItem();
                String optionSubtitleSelected = (String) spinnerSubtitle.getSelectedItem();
                String optionAudioDelaySelected = (String) spinnerAudioDelay.getSelectedItem();

                setPlayerFromAlertDialog(optionSelected, optionAudioSelected, optionSubtitleSelected, optionAudioDelaySelected);

                dialog.hide();
                dialog.dismiss();
                dialog = null;
                findViewById(R.id.surface).requestFocus();
            }
        });

        // Only six of the ratios changeAspectRatio cycles through are offered; a current ratio
        // outside these leaves the spinner on its first entry, Default.
        List<String> list = new ArrayList<String>();
        list.add("Default");
        list.add("1:1");
        list.add("4:3");
        list.add("5:4");
        list.add("16:9");
        list.add("16:10");
        String currentRatio = mMediaPlayer.getAspectRatio();

        TextInputLayout spinnerAspectRationLayout = view.findViewById(R.id.aspect_ratio_layout);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner);

        aspect_ratio.setAdapter(dataAdapter);

        if (currentRatio != null) {
            int i = 0;
            for (String s : list) {
                if (currentRatio.equals(s)) {
                    aspect_ratio.setSelection(i);
                    break;
                } else
                    i++;
            }
        }

        // The spinner's surrounding layout gets the highlight drawable while the spinner has focus
        // and no background otherwise; the other three spinners repeat this pattern.
        aspect_ratio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    spinnerAspectRationLayout.setBackground(view.getResources().getDrawable(R.drawable.spinner_highlighted, null));
                else
                    spinnerAspectRationLayout.setBackground(null);
            }
        });

        List<String> audioDelaylist = new ArrayList<>();
        audioDelaylist.add("Default");
        // Default plus the integers -20 to 20 gives 42 entries.
        for (int i = -20; i <= 20; i++) {
            audioDelaylist.add(String.format("%1$s", i));
        }


        TextInputLayout spinnerAudioDelayLayout = view.findViewById(R.id.audioDelay_layout);

        ArrayAdapter<String> audioDelayDataAdapter = new ArrayAdapter<>(this,  android.R.layout.simple_spinner_item, audioDelaylist);
        audioDelayDataAdapter.setDropDownViewResource(R.layout.simple_spinner);

        audio_delay.setAdapter(audioDelayDataAdapter);

        // The current delay is matched as its decimal text, so 0 selects index 21; a delay outside
        // the list, such as 1000 from the D-pad, leaves the first entry selected.
        String currentAudioDelay = String.format("%1$s", mMediaPlayer.getAudioDelay());
        int i = 0;
        for (String s : audioDelaylist) {
            if (currentAudioDelay.equals(s)) {
                audio_delay.setSelection(i);
                break;
            } else
                i++;
        }

        audio_delay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    spinnerAudioDelayLayout.setBackground(view.getResources().getDrawable(R.drawable.spinner_highlighted, null));
                else
                    spinnerAudioDelayLayout.setBackground(null);
            }
        });

        MediaPlayer.TrackDescription[] audioTracks = mMediaPlayer.getAudioTracks();
        // with no audio tracks known yet the spinner stays empty
        if (audioTracks == null)
            audioTracks = new MediaPlayer.TrackDescription[0];
        List<String> audioList = new ArrayList<String>();
        for (MediaPlayer.TrackDescription track : audioTracks) {
            // Labels take the form "name [id]", which setPlayerFromAlertDialog parses to recover
            // the id.
            audioList.add(String.format("%1$s [%2$s]", track.name, track.id));
        }

        TextInputLayout spinnerAudioTrackLayout = view.findViewById(R.id.audio_track_layout);
        ArrayAdapter<String> dataAdapterAudio = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, audioList);
        dataAdapterAudio.setDropDownViewResource(R.layout.simple_spinner);

        audio_track.setAdapter(dataAdapterAudio);
        try {
            // Looks for the current id in brackets, so id 1 matches a label ending in "[1]" but
            // not one ending in "[11]".
            String currentAudio = String.format("[%1$s]", mMediaPlayer.getAudioTrack());
            int trackIndex = 0;
            for (String s : audioList) {
                if (s.contains(currentAudio)) {
                    audio_track.setSelection(trackIndex);
                    break;
                } else
                    trackIndex++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        audio_track.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    spinnerAudioTrackLayout.setBackground(view.getResources().getDrawable(R.drawable.spinner_highlighted, null));
                else
                    spinnerAudioTrackLayout.setBackground(null);
            }
        });

        MediaPlayer.TrackDescription[] subtitleTracks = mMediaPlayer.getSpuTracks();
        // Without subtitle tracks the spinner is disabled and non-focusable, so the D-pad UP
        // handlers skip it and Apply gets no subtitle choice.
        if (subtitleTracks == null) {
            subtitles.setEnabled(false);
            subtitles.setFocusable(false);
            subtitles.setClickable(false);
        } else {
            List<String> subtitleList = new ArrayList<String>();
            for (MediaPlayer.TrackDescription track : subtitleTracks) {
                subtitleList.add(String.format("%1$s [%2$s]", track.name, track.id));
            }

            ArrayAdapter<String> dataAdapterSubtitles = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, subtitleList);
            dataAdapterSubtitles.setDropDownViewResource(R.layout.simple_spinner);

            subtitles.setAdapter(dataAdapterSubtitles);
        }

        TextInputLayout spinnerSubtitlesLayout = view.findViewById(R.id.subtitles_layout);

        subtitles.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    spinnerSubtitlesLayout.setBackground(view.getResources().getDrawable(R.drawable.spinner_highlighted, null));
                else
                    spinnerSubtitlesLayout.setBackground(null);
            }
        });

        // Once the dialog is shown, focus starts on the audio delay spinner, which is made
        // focusable in touch mode so the request succeeds in either input mode.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Spinner spinner = view.findViewById(R.id.audio_delay);
                spinner.setFocusable(true);
                spinner.setFocusableInTouchMode(true);
                spinner.requestFocus();
            }
        });

        dialog.show();
    }

    /**
     * Returns at once when no settings dialog is open; otherwise it reads the dialog's focused
     * view into a local and does nothing further.
     */
    public void dialogFocus() {
        if (dialog == null)
            return;

        View view = dialog.getCurrentFocus();
    }

}
