/*
 * Plays one stream with LibVLC on a SurfaceView inside a fragment. onCreate reads a stream id and
 * a user from the arguments. onViewCreated and changeChanel then build a URL from the user's
 * address, username and password plus either the set VodMovie or the stream id, and hand it to
 * createPlayer. createPlayer configures LibVLC from the VLC_HW config value, attaches the video
 * output and starts playback. releasePlayer tears this down and is called from onStop, onDetach,
 * on error or end events, and before each new player. libvlc being non-null marks a live player,
 * which onStart checks to rebuild after a stop.
 */
package net.mivitia.smv.players;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import net.misfitsvision.R;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ToastHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

/**
 * Implements IVLCVout.Callback so createPlayer can register this fragment on the video output; its
 * two surface callbacks do nothing.
 */
public class TVPlayFragment extends Fragment implements IVLCVout.Callback, PlayerInterface {

    public static final String TAG = "*****";

    /**
     * Bundle keys written by newInstance and read back in onCreate, so the values survive fragment
     * recreation.
     */
    private static final String ARG_STREAMID = "ARG_STREAMID";
    private static final String ARG_USER = "ARG_USER";

    /**
     * Taken from mSurface in onViewCreated and changeChanel and set to null in releasePlayer;
     * setSize does nothing while it is null.
     */
    private SurfaceHolder holder;
    private String streamId;
    /**
     * Supplies both the user for the config lookup in onViewCreated and the address, username and
     * password placed in every stream URL.
     */
    private p8f9bfe9d user;
    private OnFragmentInteractionListener mListener;
    private LibVLC libvlc;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Written only by setSize and reset to 0 by releasePlayer; onConfigurationChanged passes them
     * back into setSize.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    private SurfaceView mSurface;
    private MediaPlayer.EventListener mPlayerListener;
    /**
     * Read by MyPlayerListener on every player event; while true, the listener moves the player to
     * audio track -1.
     */
    public boolean startWith0Volume = false;
    /**
     * A value of -1 means no track has been saved yet, so the listener leaves the audio track
     * alone.
     */
    public int savedAudioTrack = -1;

    private Context context;

    /**
     * When non-null, both URL builders play this movie and ignore streamId.
     */
    private VodMovie vodMovie;
    private int volume = 0;
    private int screenNumber =0;
    /**
     * Loaded from config in onViewCreated. Only "any", in any letter case, turns on hardware
     * decoding; null or any other value turns it off.
     */
    private String VLC_HW;
    public TVPlayFragment() {
        // Required empty public constructor
    }

    public static TVPlayFragment newInstance(String streamId, p8f9bfe9d user) {
        TVPlayFragment fragment = new TVPlayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STREAMID, streamId);
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMediaUri() {

    }

    @Override
    public boolean isStartWith0Volume() {
        return false;
    }

    @Override
    public void setStartWith0Volume(boolean startWith0Volume) {
        this.startWith0Volume = startWith0Volume;
    }

    @Override
    public int getScreenNumber() {
        return this.screenNumber;
    }

    @Override
    public void setScreenNumber(int screenNumber) {
        this.screenNumber = screenNumber;
    }

    @Override
    public void shutDown(String goodbye) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, streamId and user stay null, and the URL building in onViewCreated
        // then dereferences user.
        if (getArguments() != null) {
            streamId = getArguments().getString(ARG_STREAMID);
            user = getArguments().getParcelable(ARG_USER);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for createPlayer, which builds LibVLC with it and casts it to AppCompatActivity for
        // the error toast, so the container's context must be that activity.
        context = container.getContext();
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tvplay, container, false);
    }

    @Override
    public void onButtonPressed(Uri uri) {
        // The uri argument is ignored; the listener always receives an empty string.
        if (mListener != null) {
            mListener.onFragmentInteraction("");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is rejected at attach time rather than
        // failing later at the first callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Releases the native player so no playback outlives the fragment's attachment.
        releasePlayer();
    }
    public MediaPlayer getMediaPlayer()
    {
        return mMediaPlayer;
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    @Override
    public VodMovie getVodMovie() {
        return vodMovie;
    }
    @Override
    public void setVodMovie(VodMovie vodMovie)
    {
        this.vodMovie = vodMovie;
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String stream_id);
    }

    /**
     * Reaches the fragment through a WeakReference, so the player keeping this listener does not
     * by itself keep the fragment reachable.
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<TVPlayFragment> mOwner;

        public MyPlayerListener(TVPlayFragment owner) {
            mOwner = new WeakReference<TVPlayFragment>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            TVPlayFragment player = mOwner.get();

            // This runs on every player event, before the event type is checked. When starting
            // muted, it saves the current track and selects track -1, which disables audio.
            // Otherwise it switches back to the saved track, once one was saved, whenever the
            // player is on a different one.
            if(player.startWith0Volume && player.mMediaPlayer.getAudioTrack() > -1) {
                player.savedAudioTrack = player.mMediaPlayer.getAudioTrack();
                player.mMediaPlayer.setAudioTrack(-1);
            }else if(player.savedAudioTrack > -1 && !player.startWith0Volume) {
                if(player.savedAudioTrack != player.mMediaPlayer.getAudioTrack()) {
                    player.mMediaPlayer.setAudioTrack(player.savedAudioTrack);
                }
            }
            // Both an error and the end of media release the whole player. Other event types only
            // get the audio-track check above.
            switch (event.type) {
                case MediaPlayer.Event.EncounteredError:
                    Log.d(TAG, "Media Player Error, re-try");
                    player.releasePlayer();
                    break;
                case MediaPlayer.Event.EndReached:
                    Log.d(TAG, "MediaPlayerEndReached");
                    player.releasePlayer();
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drops any player left from an earlier view before a new one is built for this surface.
        releasePlayer();
        // The VLC_HW setting is read again each time the view is created, so a changed setting
        // applies to the next view.
        DatabaseManager pc = new DatabaseManager();
        pc.setUser(user);
        VLC_HW = pc.retrieveConfigItem(pa4158133.VLC_HW);

        mSurface = view.findViewById(R.id.fragment_tv_vlc_surface_view);

        holder = mSurface.getHolder();
        if(vodMovie != null) {
            // The URL takes the form base/movie/username/password/streamid.extension, where the id
            // and extension come from the movie, not from streamId.
            createPlayer(String.format("%s/movie/%s/%s/%s.%s", user.getURLAndPort(),user.getUsername(),user.getPassword(), vodMovie.getStream_id(), vodMovie.getExtension()));
        }else {
            // TS is checked before M3U8, so it wins when both are set. With neither set, the URL
            // has no "live" segment and no extension.
            if(pa4158133.TS) {
                createPlayer(String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(),user.getUsername(),user.getPassword(), streamId));
            }else if (pa4158133.M3U8) {
                createPlayer(String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(),user.getUsername(),user.getPassword(), streamId));
            }else {
                createPlayer(String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId));
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the display size for the new orientation from the last stored video size.
        setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment stops. onStart builds it again.
        releasePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // a player released in onStop is built again when the fragment comes back
        if (libvlc == null) {
            // changeChanel rebuilds from the saved streamId, or from vodMovie when that is set.
            changeChanel(streamId);
        }
    }

    /**
     * Always releases first, so at most one LibVLC instance and one player exist at a time.
     */
    private void createPlayer(String media) {
        releasePlayer();
        try {
            // Create LibVLC
            ArrayList<String> options = new ArrayList<>();
            options.add("--aout=opensles");
            options.add("--audio-time-stretch"); // time stretching
            options.add("-vvv"); // verbosity
            // These caching values are in milliseconds, so live and network input are buffered for
            // about ten seconds before playing.
            options.add("--network-caching=10000");
            options.add("--live-caching=10000");
            options.add("--sout-mux-caching=10000");
            // The same VLC_HW test is repeated for the media options below; the two must stay in
            // step.
            if(VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) {
                options.add("--avcodec-hw=any");
                options.add("--avcodec-threads=1");
            }else {
                options.add("--avcodec-hw=none");
            }

            libvlc = new LibVLC(context, options);
            holder.setKeepScreenOn(true);

            // Creating media player
            mMediaPlayer = new MediaPlayer(libvlc);
            mPlayerListener = new MyPlayerListener(this);
            mMediaPlayer.setEventListener(mPlayerListener);

            // Seting up video output
            DisplayMetrics metrics = new DisplayMetrics();
            // Needs the fragment to be attached, since getActivity would otherwise give null here.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
            // The division comes first, so the result is truncated: a width of 1920 gives 1920/100
            // = 19, then 19*55 = 1045, not 1056.
            lp.width = metrics.widthPixels / 100 * 55;
            lp.height = metrics.heightPixels / 100 * 55;

            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setVideoView(mSurface);
            // These sizes go to the video output as its window size; the surface's layout params
            // are not reapplied here.
            vout.setWindowSize(lp.width, lp.height);
            vout.addCallback(this);
            vout.attachViews();

            // Only spaces are escaped. A path such as "a b" becomes "a%20b", and other characters
            // are passed to Uri.parse as they are.
            if(media.contains(" ")) {
                media = media.replaceAll(" ", "%20");
            }

            Media m = new Media(libvlc, Uri.parse(media));
            if(VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) {
                m.setHWDecoderEnabled(true, true);
            }else  {
                m.setHWDecoderEnabled(false, true);
                m.addOption(":avcodec-hw=none");
                m.addOption(":network-caching=10000");
            }
             mMediaPlayer.setMedia(m);
            // The local Media handle is released once it is handed to the player, which goes on to
            // play it.
            m.release();
            mMediaPlayer.play();

        } catch (Exception e) {
            e.printStackTrace();
            // The catch covers every step above, so a failure part-way through leaves whatever
            // fields were already set. The toast needs the host to be an AppCompatActivity.
            ToastHelper.cToast("Error creating player!", (AppCompatActivity) context,  context, Toast.LENGTH_SHORT);
        }
    }

    private static void disableSSLCertificateVerify() {

        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] arg0, String arg1) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] arg0, String arg1) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        } };

        try {

            SSLContext sc = SSLContext.getInstance("SSL");

            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String arg0, SSLSession arg1) {
                    return true;
                }
            });

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    private void releasePlayer() {
        // libvlc is the only marker of a live player. This lets onStop, onDetach, onViewCreated
        // and createPlayer all call this without checking first. mMediaPlayer is released but not
        // cleared here.
        if (libvlc == null) {
            return;
        }
        // Stops playback and detaches the output before the player is released, and releases the
        // player before its LibVLC instance.
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        // Until onViewCreated or changeChanel fetches the holder again, setSize returns early.
        holder = null;
        libvlc.release();
        libvlc = null;

        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    private void setSize(int width, int height) {
        // The sizes are stored before the early returns, so a later configuration change can reuse
        // them.
        mVideoWidth = width;
        mVideoHeight = height;
        // A zero dimension gives a product of 0 and 1x1 gives 1, so an unknown or degenerate video
        // size leaves the layout untouched.
        if (mVideoWidth * mVideoHeight <= 1)
            return;

        if(holder == null || mSurface == null)
            return;

        // get screen size
        int w = getActivity().getWindow().getDecorView().getWidth();
        int h = getActivity().getWindow().getDecorView().getHeight();

        // getWindow().getDecorView() doesn't always take orientation into
        // account, we have to correct the values
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // For example, a decor view reporting 1920x1080 while in portrait is swapped to 1080x1920.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) w / (float) h;

        // Fits the video inside the screen. For a 1280x720 video (ratio about 1.78) on a 1080x1920
        // screen (0.5625), the screen is narrower, so h becomes 1080/1.78 = 607 and w stays 1080.
        if (screenAR < videoAR)
            h = (int) (w / videoAR);
        else
            w = (int) (h * videoAR);

        // force surface buffer size
        holder.setFixedSize(mVideoWidth, mVideoHeight);

        // set display size
        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
        lp.width = w;
        lp.height = h;
        mSurface.setLayoutParams(lp);
        mSurface.invalidate();
    }
    @Override
    public void changeChanel(String stream_id) {
        // The id is saved before anything else, so even with no view yet, onStart later uses this
        // id.
        this.streamId = stream_id;
        releasePlayer();

        View v = getView();
        // With no view, the player stays released and nothing plays until the fragment starts
        // again.
        if(v != null) {
            mSurface = v.findViewById(R.id.fragment_tv_vlc_surface_view);

            holder = mSurface.getHolder();
            // Uses the same URL rules as onViewCreated. While vodMovie is set, the new stream id
            // does not change what plays.
            if(vodMovie != null) {
                createPlayer(String.format("%s/movie/%s/%s/%s.%s", user.getURLAndPort(),user.getUsername(),user.getPassword(), vodMovie.getStream_id(), vodMovie.getExtension()));
            }else {
                if(pa4158133.TS) {
                    createPlayer(String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(),user.getUsername(),user.getPassword(), streamId));
                }else if (pa4158133.M3U8) {
                    createPlayer(String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(),user.getUsername(),user.getPassword(), streamId));
                }else {
                    createPlayer(String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId));
                }
            }
        }
    }

}
