/*
 * Plays one live TV stream in a full-screen landscape activity with ExoPlayer, and lets a remote
 * control step through the channels of one category. onCreate reads the user, stream id, category
 * and EPG id from the launching intent. It loads the category's streams and the guide data from
 * DatabaseManager, then builds the player. createURL turns the server address, credentials and
 * streamId into a stream URL, and createMediaSource wraps that URL for the player. D-pad up/down
 * and changeChanel move through allChannels, and they keep streamId, pointinlist, channelName and
 * epgChannels in step. The player is torn down in onStop and on any playback error, and
 * createPlayer builds it again later.
 */
package net.mivitia.smv.players;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import net.misfitsvision.R;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ToastHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VolumeDialog;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.EPGParser;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGEntry;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.TVLiveStream;

public class TVPlayExo extends AppCompatActivity {
    private String streamId;
    private String channelName;
    private EPGEntry tvEPGEntry;
    /**
     * Guide data for the current channel, reloaded on each channel step; only its first channel's
     * entries are ever shown.
     */
    LinkedList<EPGChannel> epgChannels = null;
    /**
     * 1-based position of the current stream in allChannels; it stays 0 when onCreate finds no
     * match for the stream id.
     */
    private int pointinlist;
    /**
     * Long presses with an x below this value are ignored, so only the right half of the video
     * opens the guide.
     */
    private int halfScreenWidth;
    /**
     * Set in onCreate to half the display height in pixels, despite its name.
     */
    private int screenHeight;
    /**
     * x and y of the most recent ACTION_DOWN on the video view, recorded so the long-click
     * listener can tell which half was pressed.
     */
    private float[] lastTouchDownXY = new float[2];
    /**
     * Player volume in the range 0 to 1, starting at the middle and moved in steps of 0.01 by the
     * left/right keys.
     */
    private float volume = 0.5f;

    private TextureView mSurface;
    private SimpleExoPlayer player;
    private SurfaceHolder holder;
    private p8f9bfe9d user;
    public Context context;
    private View epgLayout;
    private VolumeDialog volumeDialog;
    private int currentSPUTrack;
    private DefaultTrackSelector trackSelector;
    /**
     * Streams of the category from the intent; their order defines the channel numbering used by
     * pointinlist.
     */
    private LinkedList<TVLiveStream> allChannels = null;

    /**
     * Builds the source for one stream URL. HLS is used for an .m3u8 URL, otherwise a progressive
     * source. Connect and read timeouts are 8000 ms each, and the final true allows
     * redirects between http and https.
     */
    private MediaSource createMediaSource(String url) {
        //Create a default HttpDataSourceFactory.
        Uri uri = Uri.parse(url);
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer", DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,true);
        // Every request made through this factory sends this Accept header, for both HLS and
        // progressive sources.
        httpDataSourceFactory.getDefaultRequestProperties().set("Accept", "*/*");
        // The choice rests only on the URL suffix, so a URL with text after ".m3u8", such as a
        // query string, is opened as a progressive stream.
        return (url.endsWith(".m3u8") ?
                new HlsMediaSource.Factory(httpDataSourceFactory).
                        createMediaSource(uri) :
                new ProgressiveMediaSource.Factory(httpDataSourceFactory).
                        createMediaSource(uri));
    }

    /**
     * Does nothing while a player exists, so onCreate followed by onStart builds only one
     * instance.
     */
    private void createPlayer(){
        if (player == null){
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            // Extension renderers are enabled, but the platform decoders are still tried before
            // them.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            trackSelector = new DefaultTrackSelector(this);
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this, renderersFactory);
            builder.setTrackSelector(trackSelector);
            player = builder.build();
            mSurface = findViewById(R.id.exoplayer_view);
            // The texture view is attached before prepare so the first decoded frames have a
            // surface to render to.
            player.setVideoTextureView(mSurface);
            MediaSource mediaSource = createMediaSource(createURL());
            player.addListener(ev);
            // The source comes from createURL at this moment, so it uses whatever streamId is
            // current.
            player.prepare(mediaSource);
            player.setVolume(volume);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * pa4158133.TS is tested first, so it wins when both flags are set. For stream 42 with TS, the
     * URL is "<address and port>/live/<username>/<password>/42.ts". With neither flag set, the
     * "live" segment and the extension are both dropped.
     */
    private String createURL(){
        String url;
        if (pa4158133.TS){
            url = String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        } else if (pa4158133.M3U8){
            url = String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        } else {
            url = String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        }
        return url;
    }

    private void releasePlayer(){
        if (player != null) {
            player.stop();
            player.release();
            // allow createPlayer() to build a new instance
            player = null;
        }
        // The holder is cleared on every call, even when there was no player to release.
        holder = null;
    }

    /**
     * Switches to a new stream id, reusing the running player when it can and rebuilding it
     * otherwise.
     */
    public void changeChanel(String channelid){
        streamId = channelid;
        // isPlaying is false while the player is paused, buffering or already released after an
        // error, so all those cases take the rebuild branch.
        if (player != null && player.isPlaying()) {
            // The player is stopped before the new source is prepared so the old stream stops
            // loading.
            player.stop(); //Stop the current stream
            MediaSource mediaSource = createMediaSource(createURL());
            player.prepare(mediaSource); //Prepare player with new url
            player.setPlayWhenReady(true);
        } else {
            //player missing or not playing: rebuild it
            try{releasePlayer();}
            catch(Exception e){e.printStackTrace();}
            mSurface = findViewById(R.id.exoplayer_view);
            createURL();
            createPlayer();
        }
    }

    /**
     * Toggles the EPG overlay, where an alpha of exactly 1 counts as shown. A channel that the
     * guide does not list shows no programmes.
     */
    private void crossfade() {

        // The title is set on every toggle so it follows channelName after a channel step.
        final TextView textView = findViewById(R.id.epgTitle);
        textView.setText(channelName);
        // Brought to front so the overlay draws above the video and the optional icon.
        epgLayout.bringToFront();

        // During a fade-in the alpha is still below 1, so pressing again mid-fade rebuilds the
        // text and restarts the fade-in from 0 instead of hiding the overlay.
        if (epgLayout.getAlpha() == 1f) {
            // Animate the content view to 0% opacity, clear any animation listener set on the
            // view, and hide it once the fade has ended.
            epgLayout.animate()
                    .alpha(0f)
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(null)
                    .withEndAction(() -> epgLayout.setVisibility(View.INVISIBLE));

        } else {

            DatabaseManager databaseManager = new DatabaseManager();
            EPGParser epgParser = new EPGParser();

            // addHeaders receives only the first guide channel's entries. The loop below
            // recognises its header rows by the description "**header**".
            LinkedList<EPGEntry> epgRows = epgParser.addHeaders(epgChannels.isEmpty() ? new LinkedList<EPGEntry>() : epgChannels.getFirst().getEntries());

            databaseManager.retrieveConfigItem("config_12_hr");
            TextView epgTextView = findViewById(R.id.tvLiveEPG);

            // A missing or negative setting gives 20; zero passes the check and is used as given.
            String epgTextSize = databaseManager.retrieveConfigItem("epg_text_size");
            if (epgTextSize == null || Integer.parseInt(epgTextSize) < 0)
                epgTextView.setTextSize(20f); //sets back to default text size
            else
                epgTextView.setTextSize(Float.parseFloat(epgTextSize));

            epgTextView.setText("");

            StringBuffer stringBuffer = new StringBuffer();

            // At most six rows, indexes 0 to 5, are shown, and header rows count toward that
            // limit; for example, one header plus five programmes fills it.
            for (int i = 0; i < epgRows.size() && i <= 5; i++)
                if (epgRows.get(i).getDescription().equals("**header**")) {
                    // A blank line separates each header after the first from the programmes
                    // before it.
                    if (i > 0)
                        stringBuffer.append("\n");
                    // Runs of four apostrophes in a title are collapsed to one before display.
                    stringBuffer.append(String.format("%1$s\n", epgRows.get(i).getTitle().replace("''''", "'")));
                } else
                    stringBuffer.append(String.format("%1$s %2$s %3$s\n%4$s\n\n", epgRows.get(i).getStartTime(), epgRows.get(i).getEndTime(), epgRows.get(i).getTitle().replace("''''", "'"), epgRows.get(i).getDescription()));

            epgTextView.setText(stringBuffer.toString());

            // Alpha is reset to 0 before the view becomes visible, so it fades in instead of
            // flashing at full opacity.
            epgLayout.setAlpha(0f);
            epgLayout.setVisibility(View.VISIBLE);

            // Animate the loading view to 100% opacity.
            epgLayout.animate()
                    .alpha(1f)
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(null);
        }

    }

    /**
     * On any playback error the player is released, and it stays gone until onStart or the rebuild
     * branch of changeChanel creates a new one.
     */
    private final Player.EventListener ev = new Player.EventListener() {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // context is set to this activity in onCreate, so the cast holds.
            ToastHelper.cToast("Error creating player!",(TVPlayExo)context, context, Toast.LENGTH_SHORT);
            releasePlayer();
        }
    };

    private static void disableSSLCertificateVerify(){

        try {
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("SSL");
            // null trust managers keep the platform's default certificate checks
            sslContext.init(null, null, new SecureRandom());
            // Replaces the process-wide default socket factory for every HttpsURLConnection opened
            // afterwards, not only in this activity.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (KeyManagementException ex) {
            // On either failure only the stack trace is printed, and the existing default factory
            // is kept.
            ex.printStackTrace();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Only key-up events are acted on; key-down events always fall through to super.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // The centre key toggles the guide overlay, like a long press on the right half of the
            // video.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                handled = true;
                crossfade();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                handled = true;
                // pointinlist is 1-based, so the index into allChannels is pointinlist-1. Up from
                // the first channel, or from a channel not in the list (0), wraps to the last: with
                // 10 channels, 1 becomes 10 and index 9 is loaded.
                if(pointinlist<=1){
                    // An empty channel list sets this to 0, and the lookup below then asks for
                    // index -1 and throws.
                    pointinlist = allChannels.size();
                }
                else{
                    pointinlist = pointinlist-1;
                }
                String chanid = allChannels.get(pointinlist-1).getStreamId();
                // The stream is switched before the guide data is reloaded, so playback starts
                // without waiting on the database.
                changeChanel(chanid);
                DatabaseManager databaseManager = new DatabaseManager();
                databaseManager.setUser(user);
                // The stored EPG channel list is replaced with the new channel's data so the
                // overlay shows the right programme. It is empty for a channel that the guide does
                // not list.
                epgChannels = databaseManager.loadEPGFromDB(allChannels.get(pointinlist-1).getEpgChannelId(), true);
                channelName = allChannels.get(pointinlist-1).getName();
                LinkedList<EPGEntry> currentEpg = epgChannels.isEmpty() ? new LinkedList<EPGEntry>() : epgChannels.getFirst().getEntries();
                // The toast shows the channel name plus the first guide title when the first entry
                // and its title are present, and the name alone otherwise.
                if(currentEpg.size()>0 && currentEpg.get(0) != null && currentEpg.get(0).getTitle() != null)
                    ToastHelper.cToast(String.format("[%s - %s]", allChannels.get(pointinlist-1).getName(), currentEpg.get(0).getTitle()),(TVPlayExo)context, context, Toast.LENGTH_SHORT);
                else
                    ToastHelper.cToast(String.format("[%s]", allChannels.get(pointinlist-1).getName()),(TVPlayExo)context, context, Toast.LENGTH_SHORT);
                // Returns at once, so super never sees this key-up.
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                handled = true;
                // Down from the last channel wraps to the first: with 10 channels, 10 becomes 1
                // and index 0 is loaded. A position of 0 also moves to 1. With an empty list, 0
                // equals the size, so index 0 is requested and throws.
                if (pointinlist == allChannels.size()){
                    pointinlist = 1;
                } else {
                    pointinlist = pointinlist+1;
                }
                String chanid = allChannels.get(pointinlist-1).getStreamId();
                changeChanel(chanid);
                DatabaseManager databaseManager = new DatabaseManager();
                databaseManager.setUser(user);
                epgChannels = databaseManager.loadEPGFromDB(allChannels.get(pointinlist-1).getEpgChannelId(), true);
                channelName = allChannels.get(pointinlist-1).getName();
                LinkedList<EPGEntry> currentEpg = epgChannels.isEmpty() ? new LinkedList<EPGEntry>() : epgChannels.getFirst().getEntries();
                if(currentEpg.size()>0 && currentEpg.get(0) != null && currentEpg.get(0).getTitle() != null)
                    ToastHelper.cToast(String.format("[%s - %s]", allChannels.get(pointinlist-1).getName(), currentEpg.get(0).getTitle()),(TVPlayExo)context, context, Toast.LENGTH_SHORT);
                else
                    ToastHelper.cToast(String.format("[%s]", allChannels.get(pointinlist-1).getName()),(TVPlayExo)context, context, Toast.LENGTH_SHORT);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Nothing changes once volume reaches 1. When no volume dialog is showing,
                // increaseAudio adds a second step: 0.5 becomes 0.51 here and 0.52 there, and the
                // dialog shows 52. While the dialog is showing, a press moves the volume by only
                // 0.01.
                if (volume < 1f){
                    volume = (float) (volume + 0.01);
                    if (player != null)
                        player.setVolume(volume);
                    increaseAudio(true);
                }
                handled = true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (volume > 0f){
                    volume = (float) (volume - 0.01);
                    if (player != null)
                        player.setVolume(volume);
                    increaseAudio(false);
                }
                handled = true;

            }
        }
        // The return value is the local flag, not the result from super, so unhandled events
        // report false.
        if (!handled) {
            super.dispatchKeyEvent(event);
        }
        return handled;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvplay_exo);

        // Kept so the toast calls in the key handler and error listener can reach this activity.
        context = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Overlays a logo icon whose size, padding, position, alpha and fade timing all come from
        // the current domain configuration.
        if (pa4158133.CURRENT_DOMAIN.isAddOnIconOnStream()) {
            ConstraintLayout constraintLayout = findViewById(R.id.tvplayrootlayout);

            final ImageView iv = new ImageView(this);

            // purely decorative, never takes focus or clicks
            iv.setFocusable(false);
            iv.setClickable(false);

            // Each side gets half of the configured amount, so the padding on the two opposite
            // sides adds up to it; for example, 20 gives 10 left and 10 right.
            iv.setPadding(pa4158133.CURRENT_DOMAIN.getFadeIconPaddingLeftOrRight() / 2, pa4158133.CURRENT_DOMAIN.getFadeIconPaddingTopOrBottom() / 2, pa4158133.CURRENT_DOMAIN.getFadeIconPaddingLeftOrRight() / 2, pa4158133.CURRENT_DOMAIN.getFadeIconPaddingTopOrBottom() / 2);
            iv.setMaxWidth(pa4158133.CURRENT_DOMAIN.getFadeIconWidth());
            iv.setMinimumWidth(pa4158133.CURRENT_DOMAIN.getFadeIconWidth());
            iv.setMaxHeight(pa4158133.CURRENT_DOMAIN.getFadeIconHeight());
            iv.setMinimumHeight(pa4158133.CURRENT_DOMAIN.getFadeIconHeight());

            iv.setAlpha(pa4158133.CURRENT_DOMAIN.getFadeIconAlpha());
            // The generated id is needed because ConstraintSet connects views by id.
            iv.setId(View.generateViewId());

            pa4158133.picasso.load(pa4158133.LAF_LOGO).fit().into(iv);

            constraintLayout.addView(iv);
            // The set is cloned after addView, so it already includes the icon to be constrained.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);

            // Locations 1 to 4 pin the icon to a corner; any other value makes no connections.
            if (pa4158133.CURRENT_DOMAIN.getFadeIconLocation() == 1) { //upper left
                constraintSet.connect(iv.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
                constraintSet.connect(iv.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            } else if (pa4158133.CURRENT_DOMAIN.getFadeIconLocation() == 2) { //upper right
                constraintSet.connect(iv.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
                constraintSet.connect(iv.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            } else if (pa4158133.CURRENT_DOMAIN.getFadeIconLocation() == 4) { //bottom right
                constraintSet.connect(iv.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                constraintSet.connect(iv.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            } else if (pa4158133.CURRENT_DOMAIN.getFadeIconLocation() == 3) { //bottom left
                constraintSet.connect(iv.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                constraintSet.connect(iv.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            }

            constraintSet.applyTo(constraintLayout);

            // After getIconOnStreamTime milliseconds, the icon fades from its configured alpha to
            // 0 over 5 seconds and is then removed from the layout.
            if (pa4158133.CURRENT_DOMAIN.isFadeIconOnScreen()) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ValueAnimator va = ValueAnimator.ofFloat(pa4158133.CURRENT_DOMAIN.getFadeIconAlpha(), 0f);
                        va.setDuration(5000); //5 seconds
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float animatedValue = (float) animation.getAnimatedValue();
                                iv.setAlpha(animatedValue);
                            }
                        });
                        va.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                constraintLayout.removeView(iv);
                            }
                        });

                        va.start();
                    }
                }, pa4158133.CURRENT_DOMAIN.getIconOnStreamTime());
            }
        }

        final View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars and lays the content out beneath them, so the video
        // fills the screen.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        decorView.setBackgroundColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//keep screen on during playback

        Intent intent = getIntent();
        user = intent.getParcelableExtra("user");
        streamId = intent.getStringExtra("id");
        channelName = intent.getStringExtra("channelname");
        String categoryid = null, epgid = null;
        if(intent.getStringExtra("categoryid")!=null){categoryid = intent.getStringExtra("categoryid");}
        if(intent.getStringExtra("epgid")!=null){epgid = intent.getStringExtra("epgid");}
        DatabaseManager databaseManager = new DatabaseManager();
        databaseManager.setUser(user);
        // categoryid may be null when the intent has no category extra.
        allChannels = databaseManager.getTVLiveStreamFromDB(categoryid);
        // Without a position extra, the first stream whose id matches case-insensitively gives the
        // 1-based position; if none matches, pointinlist keeps its default of 0.
        if(!intent.hasExtra("channelinlist")) {
            int i = 1;
            for (TVLiveStream liveStream : allChannels) {
                if (liveStream.getStreamId().equalsIgnoreCase(streamId)) {
                    pointinlist = i;
                    break;
                }
                i++;
            }
        }
        else {
            // The extra is 0-based, so it is shifted up by one: a value of 3 gives position 4,
            // which the key handler reads as index 3.
            pointinlist = intent.getIntExtra("channelinlist", -1);
            pointinlist++;
        }
        tvEPGEntry = intent.getParcelableExtra("epgentry");
        // Loads guide data for the EPG id from the intent, which may be null when no epgid extra
        // was sent.
        epgChannels = databaseManager.loadEPGFromDB(epgid, true);
        epgLayout = findViewById(R.id.tvPlayEPG);

        mSurface = findViewById(R.id.exoplayer_view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1920-pixel-wide display gives 960.
        halfScreenWidth = displayMetrics.widthPixels/2;
        screenHeight = displayMetrics.heightPixels/2;

        // Returns false so the view's click and long-click handling still run after the touch
        // point is recorded.
        mSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    lastTouchDownXY[0] = motionEvent.getX();
                    lastTouchDownXY[1] = motionEvent.getY();
                }
                return false;
            }
        });

        mSurface.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // With a half width of 960, a long press at x 500 is consumed without action,
                // while one at x 1200 toggles the guide.
                if (lastTouchDownXY[0] < halfScreenWidth){
                    return true;
                }
                crossfade();

                return true;
            }
        });
        // Setting a listener makes the view clickable, which lets it keep focus for the key events
        // handled above.
        mSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // onStart runs next and calls createPlayer again, which does nothing because this player
        // already exists.
        createPlayer();
    }

    @Override
    protected void onStop() {
        // Releasing in onStop means playback never continues in the background.
        super.onStop();
        // The player is released whenever the activity stops. onStart rebuilds it.
        releasePlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // createPlayer does nothing while a player exists, so only a player released in onStop is
        // built again
        createPlayer();
    }


    /**
     * Called after the caller has already stepped volume. When the dialog is showing, the step is
     * only forwarded to it. Otherwise a new dialog is opened, volume moves one more step, and the
     * dialog starts at volume times 100, truncated to an int.
     */
    private void increaseAudio(boolean increased) {
        if (volumeDialog != null && volumeDialog.isShowing()){
            if (increased) { volumeDialog.increaseVolume(); } else { volumeDialog.decreaseVolume(); }
        } else {
            volumeDialog = new VolumeDialog(this);
            volume = (float) (volume + (increased ? 0.01 : -0.01));
            if (player != null)
                player.setVolume(volume);
            volumeDialog.setCurrentVolume((int) (volume * 100));
            volumeDialog.setTimeToSleep(5000);
            volumeDialog.startDialog();
            Window window = volumeDialog.getWindow();

            WindowManager.LayoutParams wlp = window.getAttributes();

            // No dimming behind the dialog, so the video stays fully visible while it sits at the
            // bottom.
            wlp.dimAmount = 0;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            // A non-focusable window receives no key events, so D-pad presses keep reaching this
            // activity while the dialog is up.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.show();
        }
        // Focus is returned to the video view so later key events are dispatched to it again.
        findViewById(R.id.exoplayer_view).requestFocus();
    }

}
