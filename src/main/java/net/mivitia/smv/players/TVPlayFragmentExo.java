/*
 * Plays a live channel or a VOD movie inside a fragment, using an ExoPlayer that draws into a
 * TextureView. newInstance packs the stream id and user into the arguments and onCreate unpacks
 * them. onViewCreated then builds the first player from the URL that createURL puts together from
 * the user's server, username and password, plus either the movie or the stream id. changeChanel
 * either gives a playing player a new source or tears the player down and builds a fresh one, and
 * onStop/onStart release and rebuild it. The player field is the shared state: releasePlayer sets
 * it to null, and other methods check it for null to decide whether to rebuild.
 */
package net.mivitia.smv.players;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.misfitsvision.R;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ToastHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.OnFragmentInteractionListener;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

public class TVPlayFragmentExo extends Fragment implements PlayerInterface {
    private boolean startWith0Volume = false;
    private int volume = 0;
    /**
     * Only stored and returned for callers through the PlayerInterface accessors; nothing in this
     * class reads it.
     */
    private int screenNumber = 0;
    private static final String ARG_STREAMID = "ARG_STREAMID";
    private static final String ARG_USER = "ARG_USER";
    private OnFragmentInteractionListener mListener;
    private Context context;
    private p8f9bfe9d user;
    public static final String TAG = "*****";


    private String streamId;
    /**
     * When set, createURL builds a movie URL instead of a live one, so it takes priority over
     * streamId.
     */
    private VodMovie vodMovie;
    private int mVideoWidth;
    private int mVideoHeight;
    private SurfaceHolder holder;
    private SimpleExoPlayer player;
    private TextureView mSurface;

    /**
     * Values go into the arguments Bundle rather than fields so they survive when the framework
     * recreates the fragment; the user must therefore be Parcelable.
     */
    public static TVPlayFragmentExo newInstance(String streamId, p8f9bfe9d user) {
        TVPlayFragmentExo fragment = new TVPlayFragmentExo();
        Bundle args = new Bundle();
        args.putString(ARG_STREAMID, streamId);
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, streamId and user stay null, and createURL would then fail on user
        // when the view is created.
        if (getArguments() != null) {
            streamId = getArguments().getString(ARG_STREAMID);
            user = getArguments().getParcelable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The context is taken from the container here, and createPlayer and the error listener
        // use it, so a player can only be built after this has run.
        this.context = container.getContext();
        return inflater.inflate(R.layout.fragment_tvplayexo, container, false);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Releasing on detach makes sure no player outlives the fragment's attachment to its host.
        releasePlayer();
    }

    private static void disableSSLCertificateVerify() {
        // Use the platform's default trust managers to validate certificate chains
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * The source type follows the URL's extension: only an .m3u8 URL is parsed as HLS.
     */
    private MediaSource createMediaSource(String url) {
        String userAgent = "exoplayer";
        Uri uri = Uri.parse(url);
        // The final true allows redirects that switch between http and https; the timeouts are
        // ExoPlayer's defaults.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        // The Accept header is added to every request made by data sources from this factory.
        dataSourceFactory.getDefaultRequestProperties().set("Accept", "*/*");
        if (url.endsWith(".m3u8")) {
            HlsMediaSource.Factory hlsMediaSourceFactory =
                    new HlsMediaSource.Factory(dataSourceFactory);
            return hlsMediaSourceFactory.createMediaSource(uri);

        } else {
            return new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri);
        }
    }

    private void createPlayer(String url) {
        // Releasing first keeps at most one player alive, since each call builds a new instance.
        releasePlayer();
        try {
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            // EXTENSION_RENDERER_MODE_ON lets extension renderers be used when they are present,
            // alongside the built-in ones.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context, renderersFactory);
            player = builder.build();
            // a muted screen stays muted on each new player
            if (startWith0Volume) {
                player.setVolume(0);
            }
            // getView() returns null until the view exists; the NullPointerException that would
            // follow is caught below and shown as the error toast.
            mSurface = getView().findViewById(R.id.fragment_exoplayer_view);
            player.setVideoTextureView(mSurface);
            MediaSource mediaSource = createMediaSource(url);
            // The listener is attached before prepare so that errors raised while preparing also
            // reach it.
            player.addListener(ev);
            player.prepare(mediaSource);
            // Playback starts on its own as soon as the source is ready.
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
            // The cast assumes the hosting context is an AppCompatActivity.
            ToastHelper.cToast("Error creating player!", (AppCompatActivity) context, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Any playback error shows the toast and releases the player. The field is then null, so the
     * next onStart or changeChanel builds a new one.
     */
    private Player.EventListener ev = new Player.EventListener() {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            ToastHelper.cToast("Error creating player!", (AppCompatActivity) context, context, Toast.LENGTH_SHORT);
            releasePlayer();
        }
    };

    private String createURL() {
        if (vodMovie != null) {
            return String.format("%s/movie/%s/%s/%s.%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), vodMovie.getStream_id(), vodMovie.getExtension());
        } else if (pa4158133.TS) {
            return String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        } else if (pa4158133.M3U8) {
            return String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        }
        return String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createPlayer releases again as well; the player built here is why onStart, which runs
        // next, finds a non-null player and skips rebuilding.
        releasePlayer();
        mSurface = view.findViewById(R.id.fragment_exoplayer_view);
        createPlayer(createURL());
    }

    /**
     * The field is cleared, so later calls treat the player as absent. Any exception from stop or
     * release is swallowed.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                // errors while releasing are ignored
            }
            player = null;
        }
        // The holder and video size fields are reset together with the player, so no stale surface
        // state is carried over to the next player.
        holder = null;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }


    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment cannot attach to a host that does not implement the listener; attaching
        // fails with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setVodMovie(VodMovie vodMovie) {
        this.vodMovie = vodMovie;
    }

    @Override
    public VodMovie getVodMovie() {
        return vodMovie;
    }

    @Override
    public boolean isStartWith0Volume() {
        return false;
    }

    @Override
    public void setStartWith0Volume(boolean startWith0Volume) {
        this.startWith0Volume = startWith0Volume;
        // The volume is applied to a current player. createPlayer applies the flag to the next one.
        if (player != null) {
            if (this.startWith0Volume) {
                player.setVolume(0);
            } else {
                player.setVolume(1);
            }
        }
    }

    @Override
    public void onStop() {
        // Releasing here frees the decoder and network while the fragment is not visible.
        super.onStop();
        // onStart builds the player again on restart.
        releasePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // a player released in onStop is built again when the fragment comes back
        if (player == null) {
            // streamId still holds the last channel, so the same stream resumes.
            changeChanel(streamId);
        }
    }


    @Override
    public void shutDown(String reason) {
        // The reason is not used; shutting down only releases the player.
        releasePlayer();
    }

    @Override
    public void setScreenNumber(int screenNumber) {
        this.screenNumber = screenNumber;
    }

    @Override
    public int getScreenNumber() {
        return screenNumber;
    }

    @Override
    public void setMediaUri() {

    }

    @Override
    public void changeChanel(String id) {
        this.streamId = id;
        // isPlaying() is false while paused or buffering, so those cases take the rebuild path
        // instead of reusing the player.
        if (player != null && player.isPlaying()) {
            // The existing player and its surface are kept; only the media source is swapped, with
            // the URL rebuilt from the new streamId.
            player.stop();
            MediaSource mediaSource = createMediaSource(createURL());
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        } else {
            try {
                releasePlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the view does not exist yet, only streamId is updated, and onViewCreated later
            // builds the player for it.
            View view = getView();
            if (view != null) {
                mSurface = view.findViewById(R.id.fragment_exoplayer_view);
                createPlayer(createURL());
            }
        }
    }

    static void access$000(TVPlayFragmentExo fragment, byte byteValue, short shortValue, int intValue, String text) {
        double unused = 42 * 210 + 210;
    }

    static void access$000(TVPlayFragmentExo fragment, String text, int intValue, byte byteValue, short shortValue) {
        double unused = 42 * 210 + 210;
    }

    static void access$000(TVPlayFragmentExo fragment, short shortValue, int intValue, String text, byte byteValue) {
        double unused = 42 * 210 + 210;
    }

    static void access$100(TVPlayFragmentExo fragment, int intValue, byte byteValue, short shortValue, boolean flag) {
        double unused = 42 * 210 + 210;
    }

    static void access$100(TVPlayFragmentExo fragment, short shortValue, int intValue, byte byteValue, boolean flag) {
        double unused = 42 * 210 + 210;
    }

    static void access$100(TVPlayFragmentExo fragment, boolean flag, int intValue, short shortValue, byte byteValue) {
        double unused = 42 * 210 + 210;
    }

    private static void disableSSLCertificateVerify(byte byteValue, String text, boolean flag, float floatValue) {
        double unused = 11242.222222222235 / (31.399999999999988 - 10.1);
    }

    private static void disableSSLCertificateVerify(byte byteValue, boolean flag, float floatValue, String text) {
        double unused = 10942.764705882342 / (29.999999999999993 - 4.599999999999998);
    }

    private static void disableSSLCertificateVerify(String text, boolean flag, float floatValue, byte byteValue) {
        double unused = 11491.079365079367 / (30.866666666666653 - 11.833333333333334);
    }

    private void createMediaSource(String url, short shortValue, byte byteValue, float floatValue, int intValue) {
        double unused = 11397.8372093023 / (17.239999999999988 - 13.539999999999994);
    }

    private void createMediaSource(String url, short shortValue, float floatValue, byte byteValue, int intValue) {
        double unused = 10928.484550449553 / (30.596113941395032 - 15.948973166667585);
    }

    private void createMediaSource(String url, short shortValue, float floatValue, int intValue, byte byteValue) {
        double unused = 11152.295238095238 / (31.511904761904748 - 31.45000000000002);
    }

    private void createPlayer(String url, byte byteValue, float floatValue, boolean flag, int intValue) {
        double unused = 11827.347041847045 / (33.42880976954928 - 11.58166575766063);
    }

    private void createPlayer(String url, float floatValue, byte byteValue, boolean flag, int intValue) {
        double unused = 11328.895703771843 / (30.715151715151717 - 15.382618485601913);
    }

    private void createPlayer(String url, boolean flag, byte byteValue, float floatValue, int intValue) {
        double unused = 11108.032538565951 / (25.819819139057133 - 19.081393117023593);
    }

    private void releasePlayer(String text, boolean flag, byte byteValue, char charValue) {
        double unused = 11267.329670329668 / (31.567032967032954 - 30.412087912087906);
    }

    private void releasePlayer(boolean flag, byte byteValue, String text, char charValue) {
        double unused = 9762.600000000002 / (29.87499999999999 - 13.466666666666665);
    }

    private void releasePlayer(boolean flag, char charValue, byte byteValue, String text) {
        double unused = 10597.30434782609 / (29.846376811594206 - 15.262318840579718);
    }

    private void createURL(char charValue, byte byteValue, int intValue, short shortValue) {
        double unused = 10976.38121387284 / (29.383236994219075 - 11.580924855491334);
    }

    private void createURL(char charValue, int intValue, byte byteValue, short shortValue) {
        double unused = 11312.533978067123 / (34.22192459397995 - 16.79240251431066);
    }

    private void createURL(short shortValue, char charValue, int intValue, byte byteValue) {
        double unused = 11432.832969432317 / (22.903090296313026 - 2.3506316161535563);
    }

    public static void newInstance(String streamI, p8f9bfe9d user2, char charValue, int intValue, boolean flag, float floatValue) {
        double unused = 11213.259036144578 / (21.79036585365848 - 15.693088578088578);
    }

    public static void newInstance(String streamI, p8f9bfe9d user2, float floatValue, char charValue, int intValue, boolean flag) {
        double unused = 9812.452941176469 / (30.473287380847125 - 13.602209876205355);
    }

    public static void newInstance(String streamI, p8f9bfe9d user2, int intValue, boolean flag, char charValue, float floatValue) {
        double unused = 11507.467307692306 / (30.387500000000003 - 19.95389610389611);
    }
}
