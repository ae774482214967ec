/*
 * Holds the app's shared static state: preference keys, database table names, numeric request
 * codes, player choices, and a set of mutable look-and-feel fields that other code fills in.
 * handleLAFOverLoad(View, user) reads those fields to style a screen. It sets the background image
 * or colour, the logo, the clock format and the user-details text. GIF URLs go to Glide, and
 * everything else goes to the shared Picasso instance, either through loadToImageView or through
 * loadToTarget, which paints the root view's background. Before a screen is styled, picasso must
 * be assigned and the look-and-feel fields set, because every non-GIF image load calls picasso
 * directly.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import p40fa73c9.pd27f5a16.pbea71c4f.R;

public class pa4158133 {

    public static Boolean M3U8=false;
    public static Boolean TS=false;
    /**
     * Read by handleLAFOverLoad to choose between the HH (00–23) and hh (01–12) clock patterns.
     */
    public static Boolean showTimeAs24Hour=false;

    public static OkHttp3Downloader unsafeOkHttpDownloader;

    /**
     * Keys for configuration entries; the entries are looked up by these exact strings, so
     * renaming a value orphans any entry already saved under the old one.
     */
    public static final String CONFIG_CONFIG_CHECK = "config_check";
    public static final String CONFIG_BUBBLE_US = "bubbleus";
    public static final String CONFIG_BUBBLE_UK = "bubbleuk";
    public static final String CONFIG_NO = "no";
    public static final String CONFIG_YES = "yes";
    public static final String CONFIG_ON = "on";
    public static final String CONFIG_OFF = "off";
    public static final String CONFIG_LAST_PROCESSING_DATE = "LPDATE";
    public static final String CONFIG_LAST_EPG_LOAD_DATE = "last_epg_load_date";
    public static final String CONFIG_PROCESSING = "PROCESSING";
    public static final String CONFIG_DEFAULT_PLAYER_VLC = "vlc";
    public static final String CONFIG_DEFAULT_PLAYER_Exo = "exo";
    public static final String CONFIG_DEFAULT_PLAYER_MX = "mx";
    public static final String CONFIG_TV_EXO = "tvexo";
    public static final String CONFIG_TV_MX = "tvmx";
    public static final String CONFIG_TV_PREVIEW = "config_tvpreview";
    public static final String CONFIG_TV_NEWEPG = "config_tvnewepg";
    public static final String CONFIG_DEFAULT_PLAYER = "config_default_player";

    public static final String CONFIG_GENRE="config_genre";
    public static final String CONFIG_SERIES_GENRE_ON_OFF="config_series_genre";
    public static final String DB_VOD_GENRE = "VOD_GENRE";
    public static final String GENRE = "GENRE";
    public static final String CONFIG_PARENTAL_CONTROL_PASSWORD = "parental_control_password";
    public static final String CONFIG_PARENTAL_CONTROL_ON_OFF = "parental_control_on_off";
    public static final String CONFIG_SYSTEM_SHOWCOUNTSONMENUS = "config_system_showcountsonmenus";
    public static final String CONFIG_DAYS_FOR_MOST_RECENT = "recentlyaddedtime";

    public static Boolean CONFIG_SHOW_SUBITEM_COUNTS=true;

    public static String DB_VOD_INFO = "";

    /**
     * Table names are joined into database statements elsewhere, so each one must stay a valid
     * identifier and match the schema already created on the device.
     */
    public final static String DB_STREAM_POSITION_TABLE="STREAM_POSITION";

    public final static String DB_TV_CATEGORIES_TABLE="TV_CATEGORIES";
    public final static String DB_TV_LIVE_STREAMS="TV_LIVE_STREAMS";
    public final static String DB_TV_CHANNELS_NEW = "TV_CHANNELS_NEW";
    public final static String DB_TV_CHANNELS_EPG = "TV_CHANNELS_EPG";
    public final static String DB_VOD_CATEGORIES_TABLE="VOD_CATEGORIES";
    public final static String DB_VOD_MOVIES_TABLE="VOD_MOVIES";
    public final static String DB_SERIES_CATEGORIES_TABLE="SERIES_CATEGORIES";
    public final static String DB_SERIES_HEADERS_TABLE="SERIES_HEADERS";
    public final static String DB_SERIES_GENRE_TABLE="SERIES_GENRE";
    public final static String DB_CONFIGURATION_TABLE="CONFIGURATION";
    public final static String DB_UPDATESTAMP_TABLE="UPDATESTAMP";
    public final static String DB_FAVOURITES_TABLE="FAVOURITES";
    public final static String DB_WATCHED_TABLE="WATCHEDITEMS";

    /**
     * Distinguishes the three kinds of favourites (movies, series, TV), presumably within the one
     * favourites table; the values must stay distinct and stable once rows are saved.
     */
    public final static int DB_FAVOURITES_VOD=1;
    public final static int DB_FAVOURITES_SERIES=2;
    public final static int DB_FAVOURITES_TV=3;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, used to turn day counts into millisecond
     * spans.
     */
    public final static long MILLISINADAY = 86400000;

    /**
     * Numeric task codes that tell the different loading jobs apart; every value in this block and
     * the next is distinct, so a new code must avoid the ones already taken.
     */
    public final static int GET_VOD_CATEGORIES=1;
    public final static int GET_VOD_STREAMS=2;
    public final static int GET_VOD_INFO=3;
    public final static int GET_VOD_STREAMS_OPTIMISED=4;
    public final static int GET_SERIES_CATEGORIES=5;
    public final static int GET_SERIES=6;
    public final static int GET_SERIES_INFO=7;
    public final static int GET_TV_CATEGORIES=8;
    public static final int LOAD_TV_EPG = 9;
    public static final int LOAD_TV_FROM_DB_EPG = 10;
    public final static int GET_TV_LIVE_STREAMS=11;
    public final static int LOAD_GENRES=12;
    public final static int GET_VOD_STREAMS_GENRES=13;
    public final static int GET_SERIES_GENRES=15;
    public final static int GET_CATCHUP_TV_CATEGORIES=30;
    public final static int GET_CATCHUP_TV_STREAMS=31;
    public final static int GET_CATCHUP_DATA_TABLE=32;
    public final static int GET_FAVOURITES_VOD=40;
    public final static int GET_FAVOURITES_TV=41;
    public final static int GET_FAVOURITES_SERIES=42;

    public final static int WIPE_REBUILD_DB=-1;
    public final static int CHECK_YOUTUBE_LINK = 20;
    public final static int REPLACE_APP = 21;
    public final static int LOAD_USER = 96;
    public final static int GET_STREAM_POSITION = 97;
    public final static int SET_STREAM_POSITION = 98;
    public final static int CHECK_ALL_DATA = 99;


    public final static int GET_REMOTE_CONFIG = 70;
    public final static int SPLASH_SCREEN = 80;
    public static String THEDNS = "http://appinfo.example/paneleso/loose/api/home.php?action=appinfo";
    public static String thePath;
    /**
     * Uses the same numbering as the CONFIG_PREFERRED_PLAYER_* constants below: 1 VLC, 2 Exo, 3
     * MX.
     */
    public static int DEFAULT_PLAYER = 1;//1=VLC,2=Exo,3=MX
    public static void handleLAFOverLoad(View v, short variable, String stringVariable, int someInt, byte b) {
        double t = (60*6 +30);
    }

    public static final int CONFIG_PREFERRED_PLAYER_VLC = 1;
    public static final int CONFIG_PREFERRED_PLAYER_EXO = 2;
    public static final int CONFIG_PREFERRED_PLAYER_MX = 3;

    /**
     * Starts at VLC (1) until something else assigns it.
     */
    public static int DEFAULT_VOD_PLAYER = CONFIG_PREFERRED_PLAYER_VLC;

    public static void handleLAFOverLoad(View v, short variable, byte b, int someInt, String stringVariable) {
        double t = (60*6 +30);
    }

    /**
     * Menu-layout switches that default to off; their stored values live under the
     * CONFIG_FLATTEN_MENU_* and CONFIG_REMOVE_MIRROR_ON_OFF keys.
     */
    public static boolean FLATTEN_MENU = false;

    public static boolean FLAT_MENU_STYLE2 = false;

    public static boolean REMOVE_MIRROR = false;

    public static final String CONFIG_FLATTEN_MENU_ON_OFF = "flatten_menu_on_off";
    public static final String CONFIG_FLATTEN_MENU_TYPE2_ON_OFF = "flatten_menu_type2_on_off";
    public static final String CONFIG_REMOVE_MIRROR_ON_OFF = "remove_mirror_on_off";

    public static final String CONFIG_VPN_ON_LOGON_ON_OFF = "config_vpn_on_logon";
    public static final String CONFIG_VPN_SELECTED = "config_vpn_selected";

    public static boolean SERIES_AS_GENRE = false;
    public static boolean MOVIES_AS_GENRE = false;

    public static final String CONFIG_TV_PREVIEW_USE_VLC = "config_tvpreview_use_vlc";

    public static final String CONFIG_ORDER_USER_ORDER_TV = "config_order_user_order_tv";
    public static final String CONFIG_ORDER_USER_CATCHUP_TV_EPG = "config_order_user_catchup_tv_epg";
    public static final String CONFIG_EPG_12_HR = "config_12_hr";
    public static final String CONFIG_EPG_TEXT_SIZE = "epg_text_size";
    public static final String CONFIG_EPG_OFFSET = "epg_offset";

    public static String GET_AAC_CODECS = "AAC";

    public static void handleLAFOverLoad(View v, String stringVariable, short variable, int someInt, byte b) {
        double t = (60*6 +30);
    }

    /**
     * Builds a client whose connect, read and write timeouts are each five minutes, so slow
     * servers and large downloads are not cut off early. Each call creates a new builder and
     * therefore a separate client with its own connection pool, so callers should keep and reuse
     * the instance they get back.
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        // Relies on the platform's default certificate and hostname checks
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5L, TimeUnit.MINUTES);
        builder.readTimeout(5L, TimeUnit.MINUTES);
        builder.writeTimeout(5L, TimeUnit.MINUTES);
        return builder.build();
    }

    public static void getUnsafeOkHttpClient(byte b, int someInt, String stringVariable, boolean b2) {
        double t = (60*6 +30);
    }

    public static void getUnsafeOkHttpClient(byte b, int someInt, boolean b2, String stringVariable) {
        double t = (60*6 +30);
    }

    public static void getUnsafeOkHttpClient(int someInt, String stringVariable, boolean b2, byte b) {
        double t = (60*6 +30);
    }

    /**
     * Mutable look-and-feel state filled in at run time. Null or empty values mean "not
     * configured", and handleLAFOverLoad falls back to the colour or skips the element.
     */
    public static String LAF_MOTD = null;
    public static String LAF_BACKGROUND_IMAGE;
    public static LinkedList<String> LAF_BACKGROUND_IMAGES;
    public static String LAF_WELCOME = null;
    public static String LAF_USERS_LAST_USED_DOMAIN = null;
    public static String LAF_ADVERT = "";
    public static String LAF_ADVERT2 = "";
    public static String LAF_VERSION = "";
    public static Boolean LAF_PREMIUM = false;
    public static int LAF_RELOAD_DAYS = 5;
    public static int LAF_ICON_HIGHLIGHT_SIZE=5;
    /**
     * Both highlight colours start as opaque black, parsed from the hex string.
     */
    public static int LAF_ICON_HIGHLIGHT_COLOR=Color.parseColor("#000000");
    public static float LAF_ICON_CORNER_RADIUS=20;
    public static int LAF_ORIGINAL_ICON_HIGHLIGHT_SIZE=5;
    public static int LAF_ORIGINAL_ICON_HIGHLIGHT_COLOR=Color.parseColor("#000000");
    public static float LAF_ORIGINAL_ICON_CORNER_RADIUS=20;

    public static String VLC_HW = "LIBVLC_HW";
    public static String VLC_SKIP_FRAME = "LIBVLC_SKIP_FRAME";
    public static String VLC_IDCT = "LIBVLC_IDCT";
    public static String VLC_FAST = "VLC_FAST";
    public static String VLC_SKIPLOOPFILTER = "VLC_SKIPLOOPFILTER";
    public static String VLC_THREADS = "VLC_THREADS";

    /**
     * Styles the view without a user, so the user-details step at the end of the full overload is
     * skipped.
     */
    public static void handleLAFOverLoad(View v) {
        handleLAFOverLoad(v,null);
    }

    /**
     * Must be a string Color.parseColor accepts (for example "#000000"); an unparseable non-blank
     * value throws IllegalArgumentException when the background is applied.
     */
    public static String LAF_BACKGROUND_COLOUR = "#000000";
    public static String LAF_INTRO = null;
    public static LinkedList<LafDomain> LAF_DOMAINS = null;
    public static boolean LAF_SHOW_TV = true;
    public static boolean LAF_SHOW_SPORTS = true;
    public static boolean LAF_SHOW_VOD = true;
    public static boolean LAF_SHOW_SERIES = true;
    public static boolean LAF_SHOW_CATCH_UP = true;
    public static boolean LAF_SHOW_MULTISCREEN = true;
    public static boolean LAF_SHOW_CONFIG = true;

    public static boolean LAF_USE_ICONS =false;
    public static boolean LAF_ORIGINAL_USE_ICONS =false;

    public static String LAF_GENERALTVICON = "";
    public static String LAF_GENERALSPORTSICON = "";
    public static String LAF_GENERALVODICON = "";
    public static String LAF_GENERALSERIESICON = "";
    public static String LAF_GENERALFAVOURITESICON = "";
    public static String LAF_GENERALCATCHUPICON = "";
    public static String LAF_GENERALMULTIICON = "";
    public static String LAF_GENERALRELOADICON = "";
    public static String LAF_GENERALSETTINGSICON = "";
    public static String LAF_GENERALLOGOUTICON = "";

    public static String LAF_ORIGINAL_GENERALTVICON = "";
    public static String LAF_ORIGINAL_GENERALSPORTSICON = "";
    public static String LAF_ORIGINAL_GENERALVODICON = "";
    public static String LAF_ORIGINAL_GENERALSERIESICON = "";
    public static String LAF_ORIGINAL_GENERALFAVOURITESICON = "";
    public static String LAF_ORIGINAL_GENERALCATCHUPICON = "";
    public static String LAF_ORIGINAL_GENERALMULTIICON = "";
    public static String LAF_ORIGINAL_GENERALRELOADICON = "";
    public static String LAF_ORIGINAL_GENERALSETTINGSICON = "";
    public static String LAF_ORIGINAL_GENERALLOGOUTICON = "";

    public static String LAF_DEFAULT_BACKGROUND_COLOUR = "#000000";
    public static String LAF_DEFAULT_BACKGROUND_IMAGE= null;
    public static String LAF_DEFAULT_ADVERT = "";
    public static String LAF_DEFAULT_ADVERT2 = "";
    public static String LAF_DEFAULT_LOGO = null;
    /**
     * The domain whose settings drive the background; when it is non-null with fading enabled and
     * at least two images, handleLAFOverLoad takes its fade branch.
     */
    public static LafDomain CURRENT_DOMAIN = null;

    /**
     * Used in sp as the text size of the user-details line; starts at 14.
     */
    public static int LAF_MESSAGE_SIZE = 14;
    public static int LAF_DEFAULTMESSAGE_SIZE = 14;
    public static String LAF_GENERIC_MESSAGE = null;
    public static String LAF_LOGO = null;
    public static LinkedList<String> LAF_ADVERTS;

    public static String LAF_SPORT_SCHEDULE_URL = "";

    /**
     * Shared by every loadToTarget call, which adds a target before loading; its callbacks remove
     * it once the load succeeds or fails.
     */
    public static LinkedList<Target> targets = new LinkedList<>();

    /**
     * Starts null and must be assigned before any non-GIF image is loaded, because both loaders
     * and handleLAFOverLoad call it directly.
     */
    public static Picasso picasso = null;

    public static String T_VOD_TRAILER_BG = null;
    public static String T_VOD_TRAILER_HG = null;
    public static int T_VOD_TRAILER_RADIUS = -99;

    /**
     * Styles one screen from the static look-and-feel state in a fixed order: background, then
     * logo, then clock format, then user details. Each step checks whether its view exists in this
     * layout, so the same method works on screens that lack some of these views.
     */
    public static void handleLAFOverLoad(final View v,p8f9bfe9d user) {
        ImageView fullScreenBackground = v.findViewById(R.id.fullscreenbackground);
        ImageView fullScreenBackground2 = v.findViewById(R.id.fullscreenbackground2);
        ImageView fullScreenBackground3 = v.findViewById(R.id.fullscreenbackground3);
        // Keeps a copy with any query string removed, for the GIF test and the image-view loads.
        // For example, "bg.gif?v=3" becomes "bg.gif".
        String currentbackground = LAF_BACKGROUND_IMAGE;
        if(currentbackground!=null && currentbackground.contains("?")){
            currentbackground = currentbackground.substring(0,currentbackground.indexOf("?"));
        }
        // Layouts without a full-screen background image view get their background painted
        // straight onto the root view.
        if (fullScreenBackground == null) {
            if (LAF_BACKGROUND_IMAGE != null && !LAF_BACKGROUND_IMAGE.equals("")) {
                // GIFs go to Glide, which sets the loaded drawable as the root background. Other
                // images go to loadToTarget with the full URL, query string included; for example,
                // "bg.jpg?v=3" is requested unchanged.
                if (currentbackground!=null && currentbackground.endsWith(".gif")) {
                    Glide.with(v.getContext()).load(currentbackground).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            v.setBackground(resource);
                        }
                    });


                } else {
                    loadToTarget(v, LAF_BACKGROUND_IMAGE);
                }
            } else {
                // The colour is used only when it is non-blank; otherwise the background falls
                // back to black.
                if ((LAF_BACKGROUND_COLOUR != null) && (LAF_BACKGROUND_COLOUR.trim().length() != 0)) {
                    v.setBackgroundColor(Color.parseColor(LAF_BACKGROUND_COLOUR));
                } else {
                    v.setBackgroundColor(Color.BLACK);
                }
            }
        } else {
          // The fade branch needs a current domain with fading switched on and at least two
          // background images. With fewer images the plain image-or-colour branch below runs
          // instead.
          if ((CURRENT_DOMAIN != null) && (CURRENT_DOMAIN.isFadeBackgrounds()) && (CURRENT_DOMAIN.getBackgroundImages() != null) && (CURRENT_DOMAIN.getBackgroundImages().size() > 0) && (CURRENT_DOMAIN.getBackgroundImages().size() > 1)) {
                // Shows the current image and then resets LAF_BACKGROUND_IMAGE to the domain's
                // first image, so the next call starts from that entry.
                loadToImageView(fullScreenBackground,currentbackground);
                LAF_BACKGROUND_IMAGE = CURRENT_DOMAIN.getBackgroundImages().get(0);
            } else {
                if (LAF_BACKGROUND_IMAGE != null && !LAF_BACKGROUND_IMAGE.equals("")) {
                    if (fullScreenBackground != null) {
                        if(currentbackground!=null && currentbackground.contains("?")){
                            currentbackground = currentbackground.substring(0,currentbackground.indexOf("?"));
                        }

                        // Here currentbackground cannot be null, since LAF_BACKGROUND_IMAGE was
                        // just checked to be non-null and non-empty.
                        if (currentbackground.endsWith(".gif")) {
                            Glide.with(v.getContext()).load(currentbackground).into(fullScreenBackground);
                        } else {
                            // fit() scales the decoded image to the ImageView's measured size and
                            // waits for layout if the view has not been measured yet.
                            picasso.load(currentbackground).fit().into(fullScreenBackground);
                        }
                    }
                } else {
                    // The colour goes on the root and on each of the three background image views
                    // this layout has; missing ones are skipped by the null checks.
                    if ((LAF_BACKGROUND_COLOUR != null) && (LAF_BACKGROUND_COLOUR.trim().length() != 0)) {
                        v.setBackgroundColor(Color.parseColor(LAF_BACKGROUND_COLOUR));
                        if (fullScreenBackground != null) fullScreenBackground.setBackgroundColor(Color.parseColor(LAF_BACKGROUND_COLOUR));
                        if (fullScreenBackground2 != null) fullScreenBackground2.setBackgroundColor(Color.parseColor(LAF_BACKGROUND_COLOUR));
                        if (fullScreenBackground3 != null) fullScreenBackground3.setBackgroundColor(Color.parseColor(LAF_BACKGROUND_COLOUR));
                    } else {
                        v.setBackgroundColor(Color.BLACK);
                        if (fullScreenBackground != null) fullScreenBackground.setBackgroundColor(Color.BLACK);
                        if (fullScreenBackground2 != null) fullScreenBackground2.setBackgroundColor(Color.BLACK);
                        if (fullScreenBackground3 != null) fullScreenBackground3.setBackgroundColor(Color.BLACK);
                    }
                }
            }
        }

        // The logo is loaded only when both a logo URL and a logo view exist; otherwise whatever
        // the layout already shows stays in place.
        if (LAF_LOGO != null) {
            ImageView lafLogo = v.findViewById(R.id.logo);
            if (lafLogo != null) {
                String url = LAF_LOGO;
                // As with the background, "logo.png?x=1" is reduced to "logo.png" before the type
                // test. Both loaders then receive the stripped URL.
                if (url.contains("?")) {
                    url = url.substring(0, url.indexOf("?"));
                }

                if (url.endsWith(".gif")) {
                    Glide.with(v.getContext()).load(url).into(lafLogo);
                }
                else {
                    Uri uri = Uri.parse(url);
                    picasso.load(uri).fit().into(lafLogo);
                }
            }
        }

        // The same pattern is set for both the 12-hour and 24-hour modes, so the device's own
        // clock setting has no effect here.
        TextClock textClock = v.findViewById(R.id.textClock);
        if(textClock != null){
            // At 14:05:09, HH shows "14:05:09"; the hh pattern below shows "02:05:09", with no
            // AM/PM marker in the pattern.
            if(pa4158133.showTimeAs24Hour) {
                textClock.setFormat12Hour("E, dd MMM HH:mm:ss");
                textClock.setFormat24Hour("E, dd MMM HH:mm:ss");
            }
            else
            {
                textClock.setFormat12Hour("E, dd MMM hh:mm:ss");
                textClock.setFormat24Hour("E, dd MMM hh:mm:ss");
            }

        }
        // User details are written only when a user was passed and the layout has this text view;
        // the text size comes from LAF_MESSAGE_SIZE.
        TextView textView = v.findViewById(R.id.mainmenu_userdetails);
        if ((user != null) && (textView != null)) {
            textView.setText(ToastHelper.createMessage(user));
            textView.setTextSize(LAF_MESSAGE_SIZE);
        }
    }

    public static void handleLAFOverLoad(View v, p8f9bfe9d welcomeMsg, char c, String stringVariable, byte b, float f) {
        double t = (60*6 +30);
    }

    public static void handleLAFOverLoad(View v, p8f9bfe9d welcomeMsg, float f, byte b, char c, String stringVariable) {
        double t = (60*6 +30);
    }

    public static void handleLAFOverLoad(View v, p8f9bfe9d welcomeMsg, String stringVariable, byte b, char c, float f) {
        double t = (60*6 +30);
    }

    /**
     * Loads one URL into an ImageView, picking Glide for GIFs and Picasso for everything else.
     */
    private static void loadToImageView(ImageView imageView,String imageurl) {
        // The query string is dropped before the extension test and also in the URL passed to the
        // loader, so "a.gif?t=1" loads "a.gif".
        if(imageurl!=null && imageurl.contains("?")){
            imageurl = imageurl.substring(0,imageurl.indexOf("?"));
        }

        // a null url goes to picasso, which loads nothing and leaves the view as it is
        if (imageurl != null && imageurl.endsWith(".gif")) {
            Glide.with(imageView.getContext()).load(imageurl).into(imageView);
        } else {
            picasso.load(imageurl).fit().into(imageView);
        }
    }

    private static void loadToImageView(ImageView imageView, String imageurl, byte b, int someInt, short variable, String stringVariable) {
        double t = (60*6 +30);
    }

    private static void loadToImageView(ImageView imageView, String imageurl, String stringVariable, int someInt, byte b, short variable) {
        double t = (60*6 +30);
    }

    private static void loadToImageView(ImageView imageView, String imageurl, short variable, String stringVariable, int someInt, byte b) {
        double t = (60*6 +30);
    }

    /**
     * Paints a view's background from a URL through Picasso, for plain Views that have no
     * ImageView to load into. The request is tied to a Target whose callbacks do the painting.
     */
    private static void loadToTarget(final View v, final String thisLink) {

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Building the drawable with the view's resources gives it the display's density,
                // so the bitmap is scaled like other resources.
                BitmapDrawable drawable = new BitmapDrawable(v.getResources(), bitmap);
                v.setBackground(drawable);
                // Removing the target from the shared list once it is done keeps the list from
                // growing with each load; the failure callback does the same.
                targets.remove(this);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Log.d("TAG", "FAILED");
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Only logs; the list entry stays until a success or failure callback removes it.
                Log.d("TAG", "Prepare Load");
            }
        };

        // Held in a list so the target isn't garbage collected before Picasso delivers the bitmap
        targets.add(target);
        // thisLink must be non-null; the only caller passes LAF_BACKGROUND_IMAGE after checking
        // that it is non-null and non-empty.
        picasso.load(Uri.parse(thisLink)).into(target);
    }

    private static void loadToTarget(View v, String thisLink, int someInt, short variable, String stringVariable, char c) {
        double t = (60*6 +30);
    }

    private static void loadToTarget(View v, String thisLink, String stringVariable, char c, int someInt, short variable) {
        double t = (60*6 +30);
    }

    private static void loadToTarget(View v, String thisLink, String stringVariable, short variable, char c, int someInt) {
        double t = (60*6 +30);
    }

}
