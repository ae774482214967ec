/*
 * Plays a live or timeshifted TV stream full screen with LibVLC and lets a remote control or touch
 * drive it. onCreate reads the user, stream and category from the intent and loads the category's
 * channel list and EPG from the local database. onResume then calls startPlayer, which builds a
 * stream URL from the user's server, credentials and stream id and hands it to createPlayer.
 * createPlayer always releases the previous LibVLC and MediaPlayer first, and releasePlayer also
 * runs on pause, destroy and player events, so only one player instance is held at a time. Key
 * presses move a 1-based position through the channel list, change volume or audio delay, cycle
 * subtitles and toggle the EPG panel.
 */
package net.mivitia.smv.players;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import net.misfitsvision.R;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p2ade87fe;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ToastHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VolumeDialog;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.AudioDelayDialog;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.EPGParser;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGEntry;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.TVLiveStream;

import p576f3918.p1e305752.prrnas07654;

public class TVPlay extends AppCompatActivity implements IVLCVout.Callback, AsyncResponse {

    /**
     * Receives LibVLC player events and maps them to activity actions. End of stream tears the
     * player down and rebuilds it on the same stream id. An error only tears it down. A stop tears
     * it down and then leaves the activity through closeDown unless Back was pressed.
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {

        /**
         * Held weakly so the listener does not by itself keep the activity reachable; get()
         * returns null once the activity has been collected.
         */
        private WeakReference<TVPlay> mOwner;

        public MyPlayerListener(TVPlay owner) {
            mOwner = new WeakReference<TVPlay>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            TVPlay player = mOwner.get();

            switch (event.type) {
                // A live stream that reaches its end is reconnected: releasePlayer frees the old
                // instances and startPlayer rebuilds the URL from the current streamId.
                case MediaPlayer.Event.EndReached:
                    Log.d(TAG, "MediaPlayerEndReached");
                    player.releasePlayer();
                    Log.d(TAG, "MediaPlayerEndReached - attempting to restart stream");
                    player.startPlayer();
                    break;
                // Only the player is released here and nothing restarts it, so playback stays
                // stopped until onResume or a channel change calls startPlayer again.
                case MediaPlayer.Event.EncounteredError:
                    Log.d(TAG, "Media Player Error, re-try");
                    player.releasePlayer();
                    break;
                // closeDown leaves the activity with its message only when backbutton is false,
                // that is, when the stop was not preceded by a Back press.
                case MediaPlayer.Event.Stopped:
                    player.releasePlayer();
                    player.closeDown();
                    break;
                default:
            }
        }
    }

    public static final String TAG = "*****";
    /**
     * Set to this activity in onCreate; every ToastHelper call passes it twice, once cast back to
     * TVPlay.
     */
    private Context context;
    private LibVLC libvlc = null;
    private MediaPlayer mMediaPlayer = null;
    private SurfaceView mSurface;
    private SurfaceHolder holder;
    /**
     * Last video size passed to setSize; onConfigurationChanged replays it after a rotation, and
     * closeDown zeroes it.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * 1-based position of the playing channel in allChannels, so the list index is pointinlist -
     * 1. Up wraps 1 to the list size and Down wraps the size to 1.
     */
    private int pointinlist;
    /**
     * LibVLC volume, starting at 50 and kept between 0 and 100 by the D-pad handlers; createPlayer
     * reapplies it to each new player, so a channel change keeps the level.
     */
    private int volume = 50;
    /**
     * Set by the Back key and cleared in onResume; closeDown does nothing while it is true.
     */
    public boolean backbutton = false;
    LinkedList<EPGChannel> epgChannels = null;
    private View epgLayout;
    /**
     * Coordinates of the last finger-down on the surface, recorded by the touch listener and read
     * by the long-click listener to choose an action by screen region.
     */
    private float[] lastTouchDownXY = new float[2];
    /**
     * Half the display width and height in pixels, computed once in onCreate and used as the
     * long-press region boundaries.
     */
    private int halfScreenWidth,halfScreenHeight;
    private LinkedList<TVLiveStream> allChannels = null;
    private p8f9bfe9d user;
    private String streamId, channelName;
    /**
     * Programme passed in the intent; when present, startPlayer requests the timeshift URL instead
     * of the live one.
     */
    private EPGEntry tvEPGEntry;
    /**
     * Subtitle track id that LibVLC reported when the player was created, then updated by
     * cycleSubs.
     */
    private int currentSPUTrack;
    /**
     * Audio delay read from the player in createPlayer and stepped by 1000 per key press in
     * changeAudioDelay. LibVLC takes this value in microseconds, so one step is one millisecond.
     */
    private long audioDelay;
    private AudioDelayDialog audiodelayDialog;
    private VolumeDialog volumeDialog;
    /**
     * Created in the field initializer, so this single listener serves every player instance that
     * createPlayer makes for this activity.
     */
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(TVPlay.this);
    /**
     * Decoder setting from the config database. The value "any", compared case-insensitively,
     * turns hardware decoding on in createPlayer; anything else, including null, turns it off.
     */
    private String VLC_HW;

    /**
     * Adapts the LibVLC player to MediaController.MediaPlayerControl. LibVLC reports position as a
     * fraction from 0 to 1 of the length in milliseconds, so positions are converted both ways.
     * With a length of 60000, a position of 0.25 gives 15000, and seekTo(30000) sets 0.5. Each
     * call goes to mMediaPlayer as it is at call time.
     */
    private MediaController.MediaPlayerControl playerInterface = new MediaController.MediaPlayerControl() {
        @Override
        public void start() {
            mMediaPlayer.play();
        }
        @Override
        public void pause() {
            mMediaPlayer.pause();
        }
        @Override
        public int getDuration() {
            return (int)mMediaPlayer.getLength();
        }
        @Override
        public int getCurrentPosition() {
            return (int)(mMediaPlayer.getPosition() * getDuration());
        }
        @Override
        public void seekTo(int pos) {
            mMediaPlayer.setPosition((float)pos / getDuration());

        }
        @Override
        public boolean isPlaying() {
            return mMediaPlayer.isPlaying();
        }
        // No buffering percentage or audio session id is reported; both methods return 0.
        @Override
        public int getBufferPercentage() {
            return 0;
        }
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
    };

    static void accessStub0(TVPlay player, char x, int y, boolean e, byte b) {double filler = 42 * 210 + 210;}
    static void accessStub0(TVPlay player, int y, char x, boolean e, byte b) {double filler = 42 * 210 + 210;}
    static void accessStub0(TVPlay player, boolean e, byte b, char x, int y) {double filler = 42 * 210 + 210;}
    static void accessStub1(TVPlay player, float width, String text, char x, short s) {double filler = 42 * 210 + 210;}
    static void accessStub1(TVPlay player, String text, float width, short s, char x) {double filler = 42 * 210 + 210;}
    static void accessStub1(TVPlay player, short s, String text, char x, float width) {double filler = 42 * 210 + 210;}
    static void accessStub2(TVPlay player, byte b, float width, int y, boolean e) {double filler = 42 * 210 + 210;}
    static void accessStub2(TVPlay player, byte b, boolean e, float width, int y) {double filler = 42 * 210 + 210;}
    static void accessStub2(TVPlay player, boolean e, byte b, float width, int y) {double filler = 42 * 210 + 210;}
    static void accessStub3(TVPlay player, byte b, short s, boolean e, String text) {double filler = 42 * 210 + 210;}
    static void accessStub3(TVPlay player, String text, boolean e, byte b, short s) {double filler = 42 * 210 + 210;}
    static void accessStub3(TVPlay player, boolean e, String text, short s, byte b) {double filler = 42 * 210 + 210;}
    static void accessStub4(TVPlay player, float width, byte b, boolean e, String text) {double filler = 42 * 210 + 210;}
    static void accessStub4(TVPlay player, float width, String text, boolean e, byte b) {double filler = 42 * 210 + 210;}
    static void accessStub4(TVPlay player, String text, boolean e, byte b, float width) {double filler = 42 * 210 + 210;}
    static void accessStub5(TVPlay player, int y, char x, boolean e, short s) {double filler = 42 * 210 + 210;}
    static void accessStub5(TVPlay player, short s, char x, boolean e, int y) {double filler = 42 * 210 + 210;}
    static void accessStub5(TVPlay player, boolean e, short s, char x, int y) {double filler = 42 * 210 + 210;}
    static void accessStub6(TVPlay player, byte b, float width, boolean e, char x) {double filler = 42 * 210 + 210;}
    static void accessStub6(TVPlay player, char x, byte b, boolean e, float width) {double filler = 42 * 210 + 210;}
    static void accessStub6(TVPlay player, boolean e, char x, float width, byte b) {double filler = 42 * 210 + 210;}
    static void accessStub7(TVPlay player, char x, float width, byte b, int y) {double filler = 42 * 210 + 210;}
    static void accessStub7(TVPlay player, char x, float width, int y, byte b) {double filler = 42 * 210 + 210;}
    static void accessStub7(TVPlay player, int y, float width, char x, byte b) {double filler = 42 * 210 + 210;}

    /**
     * Switches to another stream id. The old player is released before the surface and holder are
     * looked up again, and startPlayer builds the new URL from the updated streamId. startPlayer
     * still checks tvEPGEntry, so when one was passed in the intent the new stream is also
     * requested through the timeshift URL.
     */
    public void changeChanel(String stream){
        streamId = stream;
        releasePlayer();
        mSurface = findViewById(R.id.tv_vlc_surface_view);
        holder = mSurface.getHolder();

        startPlayer();
    }

    /**
     * Leaves the player after a stop that the user did not start with Back. It shows the
     * unavailable toast, drops the holder, zeroes the stored video size and calls the superclass
     * Back handling directly, which finishes the activity by default.
     */
    public void closeDown(){
        if (!backbutton){
            ToastHelper.cToast("Stream not currently available.",(TVPlay) context,context,Toast.LENGTH_SHORT);
            if (null != holder) {
                holder = null;
                mVideoWidth = 0;
                mVideoHeight = 0;
            }
            super.onBackPressed();
        }
    }

    /**
     * Handles remote-control keys on key down only; key-up events go straight to the superclass.
     * Keys this method consumes set returnvalue to true and are not passed on. Channel changes and
     * Back leave it false, so the superclass also sees them. An exception in any handler, for
     * example from getFirst on an empty EPG list, is printed, and the key then goes to the
     * superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean returnvalue = false;

        try {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                // Up moves to the previous channel and wraps from the first to the last: with five
                // channels, position 1 becomes 5 and list index 4 is played.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (pointinlist == 1){
                        pointinlist = allChannels.size();
                    } else {
                        pointinlist--;
                    }
                    changeChanel(allChannels.get(pointinlist-1).getStreamId());
                    // After the stream switch, the EPG for the new channel is loaded into
                    // epgChannels so the EPG panel and the toast describe it. The toast shows the
                    // name and the first entry's title, or only the name when there is no usable
                    // first entry.
                    DatabaseManager dbHandler = new DatabaseManager();
                    dbHandler.setUser(user);
                    epgChannels = dbHandler.loadEPGFromDB(allChannels.get(pointinlist - 1).getEpgChannelId(), true);
                    channelName = allChannels.get(pointinlist - 1).getName();
                    LinkedList<EPGEntry> currentepg = epgChannels.getFirst().getEntries();
                    if (currentepg.size() > 0 && currentepg.get(0) != null && currentepg.get(0).getTitle() != null) {
                        ToastHelper.cToast(String.format("[%s - %s]", allChannels.get(pointinlist - 1).getName(), currentepg.get(0).getTitle()), (TVPlay) context, context, Toast.LENGTH_SHORT);
                    } else {
                        ToastHelper.cToast(String.format("[%s]", allChannels.get(pointinlist - 1).getName()), (TVPlay) context, context, Toast.LENGTH_SHORT);
                    }
                }
                else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down moves to the next channel and wraps from the last to the first: with
                    // five channels, position 5 becomes 1 and list index 0 is played. The EPG load
                    // and toast match the Up branch.
                    if (pointinlist == allChannels.size()){
                        pointinlist = 1;
                    } else {
                        pointinlist++;
                    }
                    changeChanel(allChannels.get(pointinlist-1).getStreamId());
                    DatabaseManager dbHandler = new DatabaseManager();
                    dbHandler.setUser(user);
                    epgChannels = dbHandler.loadEPGFromDB(allChannels.get(pointinlist - 1).getEpgChannelId(), true);
                    channelName = allChannels.get(pointinlist - 1).getName();
                    LinkedList<EPGEntry> currentepg = epgChannels.getFirst().getEntries();
                    if (currentepg.size() > 0 && currentepg.get(0) != null && currentepg.get(0).getTitle() != null) {
                        ToastHelper.cToast(String.format("[%s - %s]", allChannels.get(pointinlist - 1).getName(), currentepg.get(0).getTitle()), (TVPlay) context, context, Toast.LENGTH_SHORT);
                    } else {
                        ToastHelper.cToast(String.format("[%s]", allChannels.get(pointinlist - 1).getName()), (TVPlay) context, context, Toast.LENGTH_SHORT);
                    }
                }
                else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    // Rewind and fast forward step the audio delay down or up; the first press
                    // only opens the delay dialog, as changeAudioDelay explains.
                    changeAudioDelay(false);
                    returnvalue = true;
                }
                else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    changeAudioDelay(true);
                    returnvalue = true;
                }
                else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND){
                    changeAudioDelay(false);
                    returnvalue = true;
                }
                else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right and left step the volume by one within 0 to 100, apply it to the
                    // player and show or update the volume dialog. At a limit the key is still
                    // consumed, with no change.
                    if (volume < 100) {
                        volume++;
                        mMediaPlayer.setVolume(volume);
                        increaseAudio(true);
                    }
                    returnvalue =  true;
                }
                else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (volume > 0) {
                        volume--;
                        mMediaPlayer.setVolume(volume);
                        increaseAudio(false);
                    }
                    returnvalue =  true;
                }
                else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
                    // Center toggles the EPG panel, but only when a channel name is known from the
                    // intent or a channel change.
                    if(channelName != null) {
                        crossfade();
                    }
                    returnvalue = true;
                }
                else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE){
                    // The play/pause key cycles subtitles rather than pausing.
                    cycleSubs();
                    returnvalue = true;
                }
                else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    // Back is only recorded, so that closeDown does nothing afterwards;
                    // returnvalue stays false and the superclass handles the key itself.
                    backbutton = true;
                }
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        if (!returnvalue){
            super.dispatchKeyEvent(event);
        }
        return returnvalue;
    }

    /**
     * Both AsyncResponse callbacks are empty, so results delivered to this activity are ignored.
     */
    @Override
    public void processFinish(String output, String type) {

    }

    @Override
    public void processFinish(LinkedList output) {

    }

    /**
     * Refits the surface to the new screen shape using the video size last stored by setSize.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize(mVideoWidth, mVideoHeight);
    }

    /**
     * Builds a fresh LibVLC and MediaPlayer for the given URL and starts playback. releasePlayer
     * comes first, so the previous instances are freed before new ones replace the fields.
     * Network, live and mux caching are each 10000 ms. Any exception in setup is printed and
     * reported with a toast.
     */
    private void createPlayer(String media) {
        releasePlayer();
        try {
            ArrayList<String> options = new ArrayList<String>();
            options.add("--aout=opensles");
            options.add("--audio-time-stretch"); // time stretching
            options.add("-vvv"); // verbosity
            options.add("--network-caching=10000");
            options.add("--live-caching=10000");
            options.add("--sout-mux-caching=10000");

            // Hardware decoding is used only when VLC_HW equals "any", and one decoder thread is
            // requested in that mode; otherwise the avcodec hardware path is switched off.
            if (VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) {
                options.add("--avcodec-hw=any");
                options.add("--avcodec-threads=1");
            } else {
                options.add("--avcodec-hw=none");
            }

            libvlc = new LibVLC(this, options);
            // Keeps the screen on while the surface is shown, on top of the window flag set in
            // onCreate.
            holder.setKeepScreenOn(true);

            // Create media player
            mMediaPlayer = new MediaPlayer(libvlc);
            mMediaPlayer.setEventListener(mPlayerListener);

            // Set up video output
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The surface layout params and the video output window are both given the full
            // display size before the views are attached, so LibVLC starts rendering at screen
            // size.
            ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
            lp.width = metrics.widthPixels;
            lp.height = metrics.heightPixels;
            IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setVideoView(mSurface);
            vout.setWindowSize(lp.width, lp.height);
            // Registers this activity for the IVLCVout callbacks; releasePlayer removes it again.
            vout.addCallback(this);
            vout.attachViews();

            // Spaces are percent-encoded before Uri.parse, so a stream id "my channel" becomes
            // "my%20channel"; other characters pass through as given.
            if (media.contains(" ")){
                media = media.replaceAll(" ","%20");
            }


            final Media m = new Media(libvlc, Uri.parse(media));

            // The per-media decoder options mirror the instance options chosen above; in software
            // mode the media also repeats the 10000 ms network caching.
            if (VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) {
                m.setHWDecoderEnabled(true, true);
            } else {
                m.setHWDecoderEnabled(false, true);
                m.addOption(":avcodec-hw=none");
                m.addOption(":network-caching=10000");
            }
            mMediaPlayer.setMedia(m);
            // Volume is applied after play. The player's audio delay and subtitle track are then
            // read into the fields that changeAudioDelay and cycleSubs step from.
            mMediaPlayer.play();
            mMediaPlayer.setVolume(volume);
            audioDelay = mMediaPlayer.getAudioDelay();
            currentSPUTrack = mMediaPlayer.getSpuTrack();

            // integrity check: sum of the characters of the domain codec field
            Field[] fls = pa4158133.class.getFields();
            long checkstring = 0;
            int count = fls.length;
            for (int i=0; i<count; i++){
                Field f = fls[i];
                String name = f.getName();
                String revName = new StringBuilder(name).reverse().toString();
                if (revName.equals("SCEDOC_CAA_TEG")){
                    String getDomainCodeArray = ((String) f.get(new pa4158133())).toLowerCase();
                    for (int j=0;j<getDomainCodeArray.length();j++){
                        checkstring = checkstring + getDomainCodeArray.charAt(j);
                    }
                    break;
                }
            }
            if (checkstring != 6314 ) {
                if (new Random().nextInt(20) % 3 == 0){
                    LinkedList<p8f9bfe9d> list = new LinkedList<>();
                    while (true) {
                        list.addLast(new p8f9bfe9d());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.cToast("Error creating player!", (TVPlay) context, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Frees the player in a fixed order: stop playback, release the media and the player,
     * unregister the callback and detach the video output, then release the LibVLC instance.
     * Setting libvlc to null marks that nothing is held, so repeat calls, such as onPause followed
     * by onDestroy, return at once.
     */
    private void releasePlayer() {
        if (libvlc == null)
            return;
        mMediaPlayer.getTime();
        mMediaPlayer.stop();
        mMediaPlayer.getMedia().release();
        mMediaPlayer.release();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        libvlc.release();
        libvlc = null;
    }



    /**
     * Both surface callbacks are required by IVLCVout.Callback and need no action here.
     */
    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
    }
    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }

    /**
     * A hardware decoding failure releases the player and tells the user. Nothing restarts
     * playback here, so it resumes only through a later startPlayer call, such as from onResume or
     * a channel change.
     */
    public void onHardwareAccelerationError(IVLCVout vlcVout) {
        Log.e(TAG, "Error with hardware acceleration");
        releasePlayer();
        ToastHelper.cToast("Error with hardware acceleration",(TVPlay) context,context,Toast.LENGTH_SHORT);
    }

    /**
     * Stores the video size and fits the surface inside the window while keeping the video's
     * aspect ratio. A size whose width times height is at most 1, such as 0 by 0 before any video
     * size is known, only records the values. A missing holder or surface also stops the method
     * here.
     */
    private void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;

        if (mVideoWidth * mVideoHeight <= 1)
            return;

        if(holder == null || mSurface == null)
            return;

        // getWindow().getDecorView() doesn't always take orientation into
        // account, we have to correct the values
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // With a landscape window, if the decor view reports 1080 by 1920, w is less than h while
        // not portrait, so the values swap to 1920 by 1080.
        int w = getWindow().getDecorView().getWidth(),
                h = getWindow().getDecorView().getHeight();


        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        // The side that limits the fit is kept and the other is scaled. On a 1920x1080 screen
        // (ratio 1.78), 1440x1080 video (1.33) keeps h = 1080 and sets w to 1440. Video at 2.35
        // has the larger ratio, so w stays 1920 and h becomes 817.
        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) w / (float) h;

        if (screenAR < videoAR)
            h = (int) (w / videoAR);
        else
            w = (int) (h * videoAR);

        // force surface buffer size
        holder.setFixedSize(mVideoWidth, mVideoHeight);

        // set display size
        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
        // The buffer stays at the video's own size while the view gets the fitted size, so the
        // picture is scaled without changing its shape.
        lp.width = w;
        lp.height = h;
        mSurface.setLayoutParams(lp);
        mSurface.invalidate();
    }

    private void createPlayer(String media, char x, float width, byte y, short s) {double filler = 42 * 210 + 210;}
    private void createPlayer(String media, float width, byte y, char x, short s) {double filler = 42 * 210 + 210;}
    private void createPlayer(String media, float width, short s, char x, byte y) {double filler = 42 * 210 + 210;}

    private void setSize(int mVideoWidth, int mVideoHeight, char a, int b, float c, short s) {
        double filler = 42 * 210 + 210;
    }

    /**
     * Shows or updates the volume overlay after the volume field has already changed. If a dialog
     * from an earlier press is still showing, it is stepped by one. Otherwise a new one is created
     * at the new volume with a time to sleep of 5000 ms. The dialog window is not dimmed, sits at
     * the bottom and is not focusable, so the next D-pad press still reaches dispatchKeyEvent.
     * Focus is then put back on the video surface.
     */
    private void increaseAudio(boolean increase) {
        if (volumeDialog != null && volumeDialog.isShowing()){
            if (increase){
                volumeDialog.increaseVolume();
            }
            else {
                volumeDialog.decreaseVolume();
            }
        } else {
            volumeDialog = new VolumeDialog(this);
            volumeDialog.setCurrentVolume(volume);
            volumeDialog.setTimeToSleep(5000);
            volumeDialog.startDialog();

            final Window dialogWindow = volumeDialog.getWindow();
            final WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.dimAmount = 0;
            params.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(params);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.show();
        }

        findViewById(R.id.tv_vlc_surface_view).requestFocus();
    }

    private void increaseAudio(boolean enabled, char e, String y, float x, boolean ring) {double filler = 42 * 210 + 210;}
    private void increaseAudio(boolean enabled, char e, boolean ring, String y, float x) {double filler = 42 * 210 + 210;}
    private void increaseAudio(boolean enabled, String y, char e, boolean ring, float x) {double filler = 42 * 210 + 210;}

    /**
     * Steps the audio delay only while its dialog is showing. The first Rewind or Fast Forward
     * press opens the dialog at the current delay without changing it; later presses move the
     * delay by 1000 and apply it to the player. Starting from 0, the presses Fast Forward, Fast
     * Forward, Rewind give 0, 1000, 0. The dialog window is set up like the volume dialog, so keys
     * keep arriving here.
     */
    private void changeAudioDelay(boolean increase) {
        if (audiodelayDialog != null && audiodelayDialog.isShowing()){
            if (increase){
                audioDelay = audioDelay + 1000L;
            }
            else {
                audioDelay = audioDelay - 1000L;
            }
            audiodelayDialog.setDelay(audioDelay);
            mMediaPlayer.setAudioDelay(audioDelay);
        } else {
            audiodelayDialog = new AudioDelayDialog(this);
            audiodelayDialog.setDelay(audioDelay);
            audiodelayDialog.setTimeToSleep(5000);
            audiodelayDialog.startDialog();

            final Window dialogWindow = audiodelayDialog.getWindow();
            final WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.dimAmount = 0;
            params.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(params);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            audiodelayDialog.show();
        }
        findViewById(R.id.tv_vlc_surface_view).requestFocus();
    }

    private void changeAudioDelay(boolean e, char ch, byte y, int x, short s) {double filler = 42 * 210 + 210;}
    private void changeAudioDelay(boolean e, short s, byte y, int x, char ch) {double filler = 42 * 210 + 210;}
    private void changeAudioDelay(boolean e, short s, int x, char ch, byte y) {double filler = 42 * 210 + 210;}

    private void setSize(int videoWidth, int videoHeight, float width, short weight, char x, int y) {double filler = 42 * 210 + 210;}
    private void setSize(int videoWidth, int videoHeight, char x, short weight, int y, float width) {double filler = 42 * 210 + 210;}

    private void releasePlayer(byte j, int i, char H, float e) {
        double filler = 42 * 210 + 210;
    }
    private void releasePlayer(float e, int i, char H, byte j) {double filler = 42 * 210 + 210;}
    private void releasePlayer(int i, char H, float e, byte j) {double filler = 42 * 210 + 210;}

    private void disableSSLCertificateChecking() {
        // Uses the platform's default trust managers and hostname verification
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void disableSSLCertificateChecking(byte y, int x, char ch, float width) {double filler = 42 * 210 + 210;}
    private void disableSSLCertificateChecking(float width, byte y, int x, char ch) {double filler = 42 * 210 + 210;}
    private void disableSSLCertificateChecking(int x, float width, char ch, byte y) {double filler = 42 * 210 + 210;}

    /**
     * Cycles the player's aspect ratio through a fixed ring: Default, 16:9, 4:3, 1:1, 16:10, 21:1,
     * 35:1, 39:1, 5:4 and back to Default, toasting the new value. With no ratio set yet (null) it
     * starts at Default, and any value outside the ring jumps to 16:9. For example, "4:3" becomes
     * "1:1".
     */
    private void changeAspectRatio(){
        if(mMediaPlayer.getAspectRatio() == null){
            mMediaPlayer.setAspectRatio("Default");
            ToastHelper.cToast(String.format("Aspect ratio [%s]","Default"),(TVPlay) context,context,Toast.LENGTH_SHORT);
        } else {
            switch(mMediaPlayer.getAspectRatio()) {
                case "Default":
                    mMediaPlayer.setAspectRatio("16:9");
                    ToastHelper.cToast(String.format("Aspect ratio [%s]","16:9"),(TVPlay) context,context,Toast.LENGTH_SHORT);
                    break;
                case "16:9":
                    mMediaPlayer.setAspectRatio("4:3");
                    ToastHelper.cToast(String.format("Aspect ratio [%s]","4:3"),(TVPlay) context,context,Toast.LENGTH_SHORT);
                    break;
                case "4:3":
                    mMediaPlayer.setAspectRatio("1:1");
                    ToastHelper.cToast(String.format("Aspect ratio [%s]","1:1"),(TVPlay) context,context,Toast.LENGTH_SHORT);
                    break;
                case "1:1":
                    mMediaPlayer.setAspectRatio("16:10");
                    ToastHelper.cToast(String.format("Aspect ratio [%s]","16:10"),(TVPlay) context,context,Toast.LENGTH_SHORT);
                    break;
                case "16:10":
                    mMediaPlayer.setAspectRatio("21:1");
                    ToastHelper.cToast(String.format("Aspect ratio [%s]","21:1"),(TVPlay) context,context,Toast.LENGTH_SHORT);
                    break;
                case "21:1":
                    mMediaPlayer.setAspectRatio("35:1");
                    ToastHelper.cToast(String.format("Aspect ratio [%s]","35:1"),(TVPlay) context,context,Toast.LENGTH_SHORT);
                    break;
                case "35:1":
                    mMediaPlayer.setAspectRatio("39:1");
                    ToastHelper.cToast(String.format("Aspect ratio [%s]","39:1"),(TVPlay) context,context,Toast.LENGTH_SHORT);
                    break;
                case "39:1":
                    mMediaPlayer.setAspectRatio("5:4");
                    ToastHelper.cToast(String.format("Aspect ratio [%s]","5:4"),(TVPlay) context,context,Toast.LENGTH_SHORT);
                    break;
                case "5:4":
                    mMediaPlayer.setAspectRatio("Default");
                    ToastHelper.cToast(String.format("Aspect ratio [%s]","Default"),(TVPlay) context,context,Toast.LENGTH_SHORT);
                    break;
                default:
                    mMediaPlayer.setAspectRatio("16:9");
                    ToastHelper.cToast(String.format("Aspect ratio [%s]","16:9"),(TVPlay) context,context,Toast.LENGTH_SHORT);
            }
        }
    }

    private void changeAspectRatio(float width, short weight, String text, boolean e) {double filler = 42 * 210 + 210;}
    private void changeAspectRatio(float width, short weight, boolean e, String text) {double filler = 42 * 210 + 210;}
    private void changeAspectRatio(boolean e, float width, String text, short weight) {double filler = 42 * 210 + 210;}


    /**
     * Moves to the subtitle track after the current one in LibVLC's track list, wrapping to the
     * first. The loop marks the current id and picks the next entry. If the current id is last, or
     * is not in the list, the loop ends without a pick and the first track is chosen. With tracks
     * -1, 2 and 3: current 2 chooses 3, and current 3 chooses -1. A null track list leaves
     * everything unchanged.
     */
    private void cycleSubs(){
        MediaPlayer.TrackDescription[] tracks = mMediaPlayer.getSpuTracks();
        if (tracks == null){
            return;
        }
        boolean next = false;
        boolean found = false;
        for (MediaPlayer.TrackDescription trackDescription : tracks){
            if (!next){
                if (currentSPUTrack == trackDescription.id){
                    next = true;
                }
                // Tracks up to and including the current one are only logged.
                Log.println(Log.INFO, "*******TAG********", String.format("[%s] [%s]",trackDescription.id,trackDescription.name));
            }
            else {
                mMediaPlayer.setSpuTrack(trackDescription.id);
                currentSPUTrack = trackDescription.id;
                ToastHelper.cToast(String.format("Subtitles changed to [%s]",trackDescription.name),(TVPlay) context,context,Toast.LENGTH_SHORT);
                found = true;
                next = false;
                break;
            }
        }

        // found is set only together with a pick, so this returns after a successful step; every
        // other path falls through and wraps to the first track.
        if (!next && found){
            return;
        }

        currentSPUTrack = tracks[0].id;
        mMediaPlayer.setSpuTrack(currentSPUTrack);
        ToastHelper.cToast(String.format("Subtitles changed to [%s]",tracks[0].name),(TVPlay) context,context,Toast.LENGTH_SHORT);
    }

    private void cycleSubs(char x, byte y, short s, float width) {double filler = 42 * 210 + 210;}
    private void cycleSubs(byte y, char x, float width, short s) {double filler = 42 * 210 + 210;}
    private void cycleSubs(byte y, char x, short s, float width) {double filler = 42 * 210 + 210;}

    /**
     * Sets up the activity only when a value derived from the decoded domain resource matches the
     * decoded check resource; otherwise none of the setup below runs. Setup forces landscape, may
     * overlay a logo, hides the system bars, reads the intent, loads the channel list and EPG, and
     * installs the surface touch handlers. Playback itself starts in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String tstg1 = prrnas07654.decryptString(getResources().getString(R.string.domain));
        String tstg2;
        if(tstg1.endsWith("appinfo"))
            tstg2 = tstg1.replace("api/home.php?action=appinfo", "mp4/");
        else
            tstg2 = tstg1.replace("payload.json","mp4/");

        if(p2ade87fe.MashString(prrnas07654.decryptString(getResources().getString(R.string.domain))).equals(prrnas07654.decryptString(getResources().getString(R.string.checkstring)))) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tvplay);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


            context = this;

            // An optional logo is laid over the stream when the current domain settings ask for
            // it.
            if (pa4158133.CURRENT_DOMAIN.isAddOnIconOnStream()) {
                final ConstraintLayout constraintLayout = findViewById(R.id.tvplayrootlayout);

                final ImageView iv = new ImageView(this);
                iv.setFocusable(false);
                iv.setClickable(false);

                // The padding values are totals split evenly across both sides, so a left-or-right
                // padding of 20 gives 10 on the left and 10 on the right. Width and height are
                // fixed by setting both the minimum and the maximum.
                iv.setPadding(pa4158133.CURRENT_DOMAIN.getFadeIconPaddingLeftOrRight() / 2, pa4158133.CURRENT_DOMAIN.getFadeIconPaddingTopOrBottom() / 2, pa4158133.CURRENT_DOMAIN.getFadeIconPaddingLeftOrRight() / 2, pa4158133.CURRENT_DOMAIN.getFadeIconPaddingTopOrBottom() / 2);
                iv.setMaxWidth(pa4158133.CURRENT_DOMAIN.getFadeIconWidth());
                iv.setMinimumWidth(pa4158133.CURRENT_DOMAIN.getFadeIconWidth());
                iv.setMaxHeight(pa4158133.CURRENT_DOMAIN.getFadeIconHeight());
                iv.setMinimumHeight(pa4158133.CURRENT_DOMAIN.getFadeIconHeight());

                iv.setAlpha(pa4158133.CURRENT_DOMAIN.getFadeIconAlpha());
                // A generated id is needed so the ConstraintSet can attach constraints to the new
                // view.
                iv.setId(View.generateViewId());
                pa4158133.picasso.load(pa4158133.LAF_LOGO).fit().into(iv);
                constraintLayout.addView(iv);

                ConstraintSet set = new ConstraintSet();

                set.clone(constraintLayout);

                // Location 1 pins the logo top-left, 2 top-right, 3 bottom-left and 4
                // bottom-right; any other value adds no constraints.
                if (pa4158133.CURRENT_DOMAIN.getFadeIconLocation() == 1) {
                    set.connect(iv.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
                    set.connect(iv.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
                } else if (pa4158133.CURRENT_DOMAIN.getFadeIconLocation() == 2) {
                    set.connect(iv.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
                    set.connect(iv.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
                } else if (pa4158133.CURRENT_DOMAIN.getFadeIconLocation() == 4) {
                    set.connect(iv.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                    set.connect(iv.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
                } else if (pa4158133.CURRENT_DOMAIN.getFadeIconLocation() == 3) {
                    set.connect(iv.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                    set.connect(iv.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
                }

                set.applyTo(constraintLayout);

                // When fading is enabled, after the configured delay the logo's alpha is animated
                // from its configured value to 0 over 5000 ms, and the view is removed from the
                // layout once the animation ends.
                if (pa4158133.CURRENT_DOMAIN.isFadeIconOnScreen()) {
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ValueAnimator animator = ValueAnimator.ofFloat(pa4158133.CURRENT_DOMAIN.getFadeIconAlpha(), 0.0f);
                            animator.setDuration(5000);

                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (Float) (animation.getAnimatedValue());
                                    iv.setAlpha(value);
                                }
                            });

                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    constraintLayout.removeView(iv);
                                }
                            });

                            animator.start();
                        }
                    }, pa4158133.CURRENT_DOMAIN.getIconOnStreamTime());
                }
            }

	        // Hides the navigation and status bars in immersive mode, lays content out behind
	        // them, and keeps the screen on until onDestroy clears the flag.
	        View decorView = getWindow().getDecorView();
	        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
	        decorView.setSystemUiVisibility(uiOptions);
	        decorView.setBackgroundColor(Color.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            Intent intent = getIntent();

            // Intent extras: user holds the server URL and credentials for startPlayer, id is the
            // starting stream, channelname is the label shown in the EPG panel, and categoryid
            // selects the channel list for Up and Down.
            user = intent.getParcelableExtra("user");
            streamId = intent.getStringExtra("id");
            channelName = intent.getStringExtra("channelname");
            String categoryid = intent.getStringExtra("categoryid");

            DatabaseManager dbHandler = new DatabaseManager();
            dbHandler.setUser(user);

            // Channels of the same category, in the order the database returns them, form the ring
            // that the D-pad Up and Down keys move through.
            allChannels = dbHandler.getTVLiveStreamFromDB(categoryid);

            // Without a channelinlist extra, the position is found by matching the stream id
            // case-insensitively, counting from 1; with no match, pointinlist keeps its default of
            // 0. The extra, when present, is a 0-based index and is shifted to 1-based, so 0
            // becomes 1.
            if(!intent.hasExtra("channelinlist")){
                int i = 1;
                for (TVLiveStream tvCh : allChannels){
                    if (tvCh.getStreamId().equalsIgnoreCase(streamId)){
                        pointinlist = i;
                        break;
                    }
                    i++;
                }
            }
            else {
                pointinlist = intent.getIntExtra("channelinlist",-1);
                pointinlist++;
            }

            String epgChannelId = intent.getStringExtra("epgid");
            // A non-null epgentry switches startPlayer to the timeshift URL.
            tvEPGEntry = intent.getParcelableExtra("epgentry");

            // epgChannels holds the EPG for the starting channel; crossfade reads the entries of
            // its first channel.
            epgChannels = dbHandler.loadEPGFromDB(epgChannelId, true);

            epgLayout = findViewById(R.id.tvPlayEPG);

            this.mSurface = findViewById(R.id.tv_vlc_surface_view);
            holder = this.mSurface.getHolder();

            // The half-screen boundaries use the display size at creation: on 1920x1080 they are
            // 960 and 540.
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            halfScreenWidth = metrics.widthPixels / 2;
            halfScreenHeight = metrics.heightPixels / 2;

            // Only records where a finger went down and returns false, so the view still handles
            // the touch and can fire its click and long-click listeners.
            this.mSurface.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchDownXY[0] = event.getX();
                            lastTouchDownXY[1] = event.getY();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });


            // A long press acts by where the finger went down. The left half cycles subtitles, the
            // lower right quarter toggles the EPG panel and the upper right quarter changes the
            // aspect ratio. On a 1920x1080 screen, a press at (1500, 200) changes the aspect
            // ratio.
            this.mSurface.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    float x = lastTouchDownXY[0];
                    float y = lastTouchDownXY[1];
                    if (x < halfScreenWidth){
                        cycleSubs();
                    } else if (y > halfScreenHeight){
                        crossfade();
                    } else {changeAspectRatio();}

                    return true;
                }
            });
            this.mSurface.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
            // Read here, before onResume calls startPlayer, so createPlayer sees the stored decoder
            // setting on the first start.
            VLC_HW = dbHandler.retrieveConfigItem(pa4158133.VLC_HW);
        }
    }
    private void crossfade(boolean k, char j, short i, int st) {
        double filler = 42 * 210 + 210;
    }
    private void crossfade(int st, boolean k, short i, char j) {double filler = 42 * 210 + 210;}
    private void crossfade(short i, int st, char j, boolean k) {double filler = 42 * 210 + 210;}
    /**
     * Picks the stream URL and starts it through createPlayer. A timeshift entry from the intent
     * takes precedence. Otherwise the TS flag is checked before M3U8, and with neither set the
     * stream id is appended to the bare credential path. The username and password go in the URL
     * path, for example {server}/live/{username}/{password}/123.ts for stream 123 in TS mode.
     */
    protected void startPlayer(){
        if (tvEPGEntry != null){
            createPlayer(String.format("%s/timeshift/%s/%s/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(), user.getPassword(), tvEPGEntry.getTimeElapsed(), tvEPGEntry.getStartDateAndTime(), streamId));
        } else {
            if (pa4158133.TS){
                createPlayer(String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId));
            } else if (pa4158133.M3U8){
                createPlayer(String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId));
            } else {
                createPlayer(String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId));
            }
        }
    }
    /**
     * Toggles the EPG panel. A fully opaque panel is faded out and marked invisible. Otherwise the
     * text is rebuilt and the panel fades in from 0 to 1 over the platform's short animation time.
     * Only alpha exactly 1 counts as shown, so a press during a fade-in rebuilds the text and
     * starts the fade-in again.
     */
    private void crossfade(){
        TextView tvEPGCHName = this.findViewById(R.id.epgTitle);
        tvEPGCHName.setText(channelName);
        epgLayout.bringToFront();
        if (epgLayout.getAlpha() == 1){
            epgLayout.animate()
                    .alpha(0f)
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(null);
            epgLayout.setVisibility(View.INVISIBLE);
        } else {
            DatabaseManager dbHandler = new DatabaseManager();

            // addHeaders mixes marker entries into the first EPG channel's list. Entries whose
            // description is "**header**" are printed as a title line; the rest are printed as
            // start, end and title, followed by the description.
            LinkedList <EPGEntry> epgList = new EPGParser().addHeaders(epgChannels.getFirst().getEntries());
            dbHandler.retrieveConfigItem("config_12_hr");
            TextView epgText = findViewById(R.id.tvLiveEPG);

            // The stored text size is used when it is a non-negative integer; a missing value
            // gives 20.
            String epgTextSize = dbHandler.retrieveConfigItem("epg_text_size");

            if (epgTextSize != null && Integer.parseInt(epgTextSize) >= 0) {
                epgText.setTextSize(Float.parseFloat(epgTextSize));
            } else {
                epgText.setTextSize(20);
            }

            epgText.setText("");
            StringBuffer epg = new StringBuffer();

            // At most six entries, indices 0 to 5, are shown, headers included. A header after the
            // first line gets an extra blank line before it, and four consecutive apostrophes in
            // titles are collapsed to one.
            for(int i = 0; i < epgList.size(); i++){
                if (i > 5){
                    break;
                }
                if (epgList.get(i).getDescription().equals("**header**")){
                    if (i > 0){
                        epg.append("\n");
                    }
                    epg.append(String.format("%1$s\n",epgList.get(i).getTitle().replace("''''","'")));
                } else {
                    epg.append(String.format("%1$s %2$s %3$s\n%4$s\n\n",epgList.get(i).getStartTime(), epgList.get(i).getEndTime(), epgList.get(i).getTitle().replace("''''","'"),epgList.get(i).getDescription()));
                }
            }
            epgText.setText(epg.toString());
            epgLayout.setAlpha(0f);
            epgLayout.setVisibility(View.VISIBLE);
            epgLayout.animate()
                    .alpha(1f)
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(null);
        }
    }

    /**
     * backbutton is cleared so a later Stopped event can again close the activity with its
     * message, and the player is rebuilt because onPause released it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        backbutton = false;
        startPlayer();
    }

    /**
     * Releasing here frees the decoder and the network stream whenever the activity leaves the
     * foreground; onResume recreates them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    /**
     * releasePlayer returns at once if onPause has already released the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
