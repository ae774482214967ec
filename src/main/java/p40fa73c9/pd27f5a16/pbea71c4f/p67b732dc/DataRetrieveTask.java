/*
 * Runs one data command per instance on a background thread and hands the result to the
 * AsyncResponse delegate on the UI thread. The constructor fixes the command, the id and a
 * DatabaseManager bound to the path and user, and setters supply extra inputs such as genre,
 * stream position, link or VPN details before execute is called. doInBackground dispatches on the
 * command: it either reads the local database or calls getData, which builds a player_api.php or
 * xmltv.php request from the user's server details and retries across both protocols. Results land
 * in instance fields, and onPostExecute picks the field that matches the same command. Progress
 * messages become toasts through onProgressUpdate.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlPullParser;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.p50fae44a;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesEpisode;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesSeason;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGEntry;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.TVLiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

import p576f3918.p1e305752.prrnas07654;

/**
 * Each instance serves one command, and an AsyncTask can be executed only once, so every request
 * needs a new task.
 */
public class DataRetrieveTask extends AsyncTask<String, String, String> {
	/**
	 * Receives every result in onPostExecute, so it must be set for all commands except
	 * PROPAGATE_VPN_DETAILS, which only shows a toast.
	 */
	public AsyncResponse delegate = null;
	private String thePath;
	private p8f9bfe9d user;
	private Context context;
	/**
	 * Selects the branch in doInBackground, getData and onPostExecute; the same value drives all
	 * three, so the field read at the end is the one written in the background.
	 */
	private Tasks.Command dataTypeToRetrieve;
	private DatabaseManager dbRoutines;
	private LinkedList<Category> categoriesList;
	/**
	 * -1 means no category filter: getData adds category_id to the stream requests only when id is
	 * not -1.
	 */
	private int id = -1;
	private VodInfo vodInfo = null;
	private LinkedList<VodMovie> vodList = null;
	private LinkedList<SeriesSeason> seasonList;
	private LinkedList<SeriesHeader> seriesHeaders = null;
	private LinkedList<EPGChannel> channelList = null;
	private LinkedList<TVLiveStream> tvLiveStreamList = null;
	private LinkedList<EPGEntry> epgList = null;
	private LinkedList<VpnServer> servers = null;
	private LinkedList<MenuEntry> menuitemList = null;
	/**
	 * Input for SET_STREAM_POSITION and output of GET_STREAM_POSITION, set through
	 * setPositionInformation and read through getPositionAsLong.
	 */
	private Long positionAsLong;
	private String username;
	private String password;
	private String genre;
	private boolean youTubeLinkLooksOk;
	private String youtubeLink;
	private String streamType;
	private String urlPath;
	/**
	 * When true, VOD_STREAMS loads the recent list instead of the movies of category id.
	 */
	private boolean retrieveRecentData;
	/**
	 * Set through forceDataReload; makes cleanAndRebuild rebuild even when the stored update time
	 * is recent.
	 */
	private boolean forceDataReload;

	public DataRetrieveTask() {
	}

	/**
	 * Parses the id text with Integer.parseInt, so a null or non-numeric id throws
	 * NumberFormatException before any field is set.
	 */
	public DataRetrieveTask(AsyncResponse theDelegate, String path, p8f9bfe9d puser, Context c, Tasks.Command typeToRetrieve, String idToUse) {
		this(theDelegate, path, puser, c, typeToRetrieve, Integer.parseInt(idToUse));
	}

	/**
	 * Creates one DatabaseManager per task and points it at the same path and user, so every
	 * database call in this task goes through that instance unless setDbRoutines replaces it.
	 */
	public DataRetrieveTask(AsyncResponse theDelegate, String path, p8f9bfe9d puser, Context c, Tasks.Command typeToRetrieve, int idToUse) {
		thePath = path;
		user = puser;
		delegate = theDelegate;
		context = c;
		dataTypeToRetrieve = typeToRetrieve;
		id = idToUse;
		dbRoutines = new DatabaseManager();
		dbRoutines.setThePath(thePath);
		dbRoutines.setUser(puser);
	}

	@Override
	protected String doInBackground(String... params) {
		// Most commands leave this empty and return data through fields; only TV_EPG, REPLACE_APP,
		// CHECK_URL and GET_VPN_CONFIG put text here.
		String retVal = "";
		try {
			switch (dataTypeToRetrieve) {
				case VOD_CATEGORIES:
				case SERIES_CATEGORIES:
				case TV_CATEGORIES:
				case CATCHUP_TV_CATEGORIES:
					getCategoriesFromDB();
					break;
				case VOD_STREAMS:
					getVodListFromDB();
					break;
				case VOD_INFO:
					getVodInfoFromDB();
					break;
				case SERIES:
					seriesHeaders = dbRoutines.loadSeriesHeadersFromDB(String.valueOf(id));
					break;
				case SERIES_GENRES:
					seriesHeaders = dbRoutines.loadSeriesHeadersByGenreFromDB(genre);
					break;
				case SERIES_INFO:
					// Fetches the series from the server, then marks the episodes already watched
					// by looking them up in the database.
					seasonList = ApiParser.parseSeriesInfo(getData());
					// Builds a quoted, comma-separated list in parentheses, e.g. seasons with
					// stream ids 10 and 11 give ('10','11'); count2 only tells the first item from
					// the rest.
					StringBuffer streamIds = new StringBuffer();
					streamIds.append("(");
					int count = 0;
					int count2 = 0;
					for (SeriesSeason season : seasonList) {
						if (count2 > 0) {
							streamIds.append(String.format(",'%1$s'", season.getStream_id()));
						} else {
							streamIds.append(String.format("'%1$s'", season.getStream_id()));
							count2++;
						}
					}
					streamIds.append(")");
					// retrieveWatched receives the literal 2 and that list; the keys of the
					// returned table are compared with episode ids below.
					Hashtable<String, String> watchedTable = dbRoutines.retrieveWatched(2, streamIds.toString());
					if ((watchedTable != null) && (watchedTable.size() > 0)) {
						for (SeriesSeason season : seasonList) {
							for (SeriesEpisode detail : season.getSeriesDetailList()) {
								if (watchedTable.containsKey(detail.getId()) == false) {
									continue;
								}
								detail.setWatched(true);
								count++;
								// Once as many episodes are marked as the table holds entries,
								// both loops stop early, since each key has then been matched.
								if (count == watchedTable.size()) {
									break;
								}
							}
							if (count == watchedTable.size()) {
								break;
							}
						}
					}
					break;
				case CHECK_ALL_DATA:
					cleanAndRebuild();
					break;
				case TV_EPG:
					retVal = LoadTVEPG();
					break;
				case TV_LIVE_STREAMS:
					tvLiveStreamList = dbRoutines.getTVLiveStreamFromDB(String.valueOf(id));
					break;
				case LOAD_USER:
					// parseUser writes the server's answer into the user object passed in, which
					// onPostExecute returns inside a list.
					ApiParser.parseUser(getData(), user);
					break;
				case CATCHUP_TV_STREAMS:
					tvLiveStreamList = dbRoutines.getCatchupTVLiveStreamFromDB(String.valueOf(id));
					break;
				case TV_FROM_DB_EPG:
					channelList = dbRoutines.loadEPGFromDB(String.valueOf(id));
					break;
				case CATCHUP_DATA_TABLE:
					epgList = new ApiParser().parseCatchupEPG(getData());
					break;
				case WIPE_REBUILD_DB:
					rebuildDatabase();
					break;
				case LOAD_GENRES:
					retrieveAndStoreGenres();
					break;
				case VOD_STREAMS_GENRES:
					vodList = dbRoutines.loadVODStreamsOnGenreFromDB(genre);
					break;
				case REMOTE_CONFIG:
					getRemoteConfig();
					break;
				case CHECK_YOUTUBE_LINK:
					checkYouTubeLink();
					break;
				case REPLACE_APP:
					retVal = replaceApp();
					break;
				case FAVOURITES_VOD:
					vodList = dbRoutines.loadVODStreamsFromDB(id);
					break;
				case FAVOURITES_TV:
					tvLiveStreamList = dbRoutines.getTVLiveStreamFromDB(id);
					break;
				case FAVOURITES_SERIES:
					seriesHeaders = dbRoutines.loadSeriesHeadersFromDB(id);
					break;
				// Both position commands rely on setPositionInformation having been called, since
				// vodInfo and streamType come from there.
				case SET_STREAM_POSITION:
					dbRoutines.setStreamPosition(positionAsLong, streamType, vodInfo);
					break;
				case GET_STREAM_POSITION:
					positionAsLong = dbRoutines.getStreamPosition(streamType, vodInfo);
					break;
				// Checks the link stored by setYoutubeLink with a plain GET; the boolean travels
				// as the text true or false to onPostExecute.
				case CHECK_URL:
					retVal = (validLink(youtubeLink) == true ? "true" : "false");
					break;
				case GET_VPN_DATA:
					getVPNServers();
					break;
				case GET_VPN_CONFIG:
					retVal = getVPNConfig();
					break;
				case PROPAGATE_VPN_DETAILS:
					// Uses the list, username and password supplied through setVPNServers,
					// setUsername and setPassword.
					dbRoutines.storeUsernamePasswordAgainstAllVPNs(servers, username, password);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Runs on the UI thread after doInBackground and maps the same command to the field it filled,
	 * so the delegate receives null lists when loading failed.
	 */
	@Override
	public void onPostExecute(String result) {
		switch (dataTypeToRetrieve) {
			case CATCHUP_DATA_TABLE:
				delegate.processFinish(epgList);
				break;
			case CATCHUP_TV_CATEGORIES:
				delegate.processFinish(categoriesList);
				break;
			case CATCHUP_TV_STREAMS:
				delegate.processFinish(tvLiveStreamList);
				break;
			case CHECK_ALL_DATA:
				// CHECK_ALL_DATA only signals completion; the reloaded data is in the database.
				delegate.processFinish(null, null);
				break;
			case CHECK_URL:
				// The text result from doInBackground is turned back into a boolean inside a
				// one-item list.
				LinkedList<Object> linkCheck = new LinkedList<Object>();
				if (result.equals("true")) {
					linkCheck.add(true);
				} else {
					linkCheck.add(false);
				}
				delegate.processFinish(linkCheck);
				break;
			case CHECK_YOUTUBE_LINK:
				// Sends the answer as the strings true or false with no second value.
				if (youTubeLinkLooksOk == false) {
					delegate.processFinish("false", null);
				} else {
					delegate.processFinish("true", null);
				}
				break;
			case FAVOURITES_SERIES:
				delegate.processFinish(seriesHeaders);
				break;
			case FAVOURITES_TV:
				delegate.processFinish(tvLiveStreamList);
				break;
			case FAVOURITES_VOD:
				delegate.processFinish(vodList);
				break;
			case GET_VPN_CONFIG:
				delegate.processFinish(result, null);
				break;
			case GET_VPN_DATA:
				delegate.processFinish(servers);
				break;
			case LOAD_USER:
				LinkedList<Object> list = new LinkedList<Object>();
				list.add(user);
				delegate.processFinish(list);
				break;
			case PROPAGATE_VPN_DETAILS:
				// Casts the context to p50fae44a, so this command needs a context of that type or
				// the cast throws ClassCastException.
				ToastHelper.cToast("Details stored", (p50fae44a) context, context, Toast.LENGTH_SHORT);
				break;
			case REMOTE_CONFIG:
				delegate.processFinish(null);
				break;
			case REPLACE_APP:
				// A null result means the download failed; replaceApp has already posted a
				// progress message, and the delegate is not called.
				if (result != null) {
					delegate.processFinish(null, result);
				}
				break;
			case SERIES:
			case SERIES_GENRES:
				delegate.processFinish(seriesHeaders);
				break;
			case SERIES_CATEGORIES:
			case TV_CATEGORIES:
			case VOD_CATEGORIES:
				delegate.processFinish(categoriesList);
				break;
			case SERIES_INFO:
				delegate.processFinish(seasonList);
				break;
			case TV_EPG:
			case TV_FROM_DB_EPG:
				delegate.processFinish(channelList);
				break;
			case TV_LIVE_STREAMS:
				delegate.processFinish(tvLiveStreamList);
				break;
			// Returns a two-item list: the VodInfo, then its stored playback position, or null for
			// both when the info could not be loaded.
			case VOD_INFO:
				LinkedList<Object> infoAndPosition = new LinkedList<Object>();
				infoAndPosition.add(vodInfo);
				infoAndPosition.addLast(vodInfo == null ? null : vodInfo.getPositionAsLong());
				delegate.processFinish(infoAndPosition);
				break;
			case VOD_STREAMS_GENRES:
			case VOD_STREAMS:
				delegate.processFinish(vodList);
				break;
			// Commands without a case here, such as SET_STREAM_POSITION, GET_STREAM_POSITION,
			// LOAD_GENRES and WIPE_REBUILD_DB, report completion with null.
			default:
				delegate.processFinish(null);
				break;
		}
	}

	private void cleanAndRebuild() {
		// The PROCESSING item acts as a guard: while it reads yes another call returns without
		// touching data, and it goes back to no at the end of this method.
		String processing = dbRoutines.retrieveConfigItem("PROCESSING");
		boolean proceed = false;
		if (processing == null) {
			proceed = true;
		} else if (processing.equals("no")) {
			proceed = true;
		}
		if (proceed == true) {
			dbRoutines.storeConfigItem("PROCESSING", "yes");
			String lastUpdate = dbRoutines.retrieveConfigItem("LPDATE");
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			// Stored values shorter than eleven characters, such as a ten-character date with no
			// time, get 00:00 appended so they fit the dd/MM/yyyy HH:mm pattern.
			if ((lastUpdate != null) && (lastUpdate.length() < 11))
				lastUpdate = lastUpdate + " 00:00";
			Date curDate = null;
			long mins = 0;
			try {
				// Formatting and reparsing the current time drops the seconds, so both sides of
				// the difference have minute precision.
				curDate = sdf.parse(sdf.format(new Date()));
				Date lpDate = sdf.parse(lastUpdate);
				long diff = curDate.getTime() - lpDate.getTime();
				// Milliseconds to minutes, e.g. a difference of 90,000 ms gives 1. When no update
				// date is stored, parse fails, the error is printed and mins stays 0; the null
				// check below still starts the rebuild.
				mins = (diff / 1000) / 60;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Rebuilds on a first run, when mins is greater than pa4158133.LAF_RELOAD_DAYS times
			// 60, or when a reload was forced.
			if ((lastUpdate == null) || (mins > (pa4158133.LAF_RELOAD_DAYS * 60)) || (forceDataReload == true)) {
				publishProgress("Checking database");
				dbRoutines.recreateAllTables(true);
				// Stores the domain resource after prrnas07654.decryptString and
				// p2ade87fe.MashString, Base64 encoded, trimmed and with line breaks removed.
				dbRoutines.storeConfigItem("config_check", new String(Base64.encode(p2ade87fe.MashString(prrnas07654.decryptString(context.getResources().getString(R.string.domain))).getBytes(), Base64.DEFAULT)).trim().replaceAll("\n", ""));
				publishProgress("Database check complete");
				boolean checkDone = checkAll();
				if (checkDone == true) {
					publishProgress("Grabbing EPG");
					LoadTVEPG();
					// LPDATE is written only when checkAll succeeded, so after a failure the old
					// date stays and the next run tries again.
					dbRoutines.storeConfigItem("LPDATE", sdf.format(curDate));
				} else {
					publishProgress("An error occured. Please reload data.");
				}
			}
			// On a first run, defaults are added only where no value exists yet, so choices
			// already stored are kept.
			if (lastUpdate == null) {
				checkAndCreateConfigItem("bubbleuk", "off");
				checkAndCreateConfigItem("parental_control_on_off", "off");
				checkAndCreateConfigItem("config_series_genre", "off");
			}
			dbRoutines.storeConfigItem("PROCESSING", "no");
		}
	}

	private void cleanAndRebuild(float floatID, char charID, int intID, String textID) {
	}

	private void cleanAndRebuild(int intID, char charID, float floatID, String textID) {
	}

	private void cleanAndRebuild(String textID, char charID, int intID, float floatID) {
	}

	/**
	 * Unlike cleanAndRebuild, always rebuilds, ignoring the PROCESSING guard and the stored date,
	 * and afterwards sets the display settings to off.
	 */
	private void rebuildDatabase() {
		publishProgress("Regenerating database");
		dbRoutines.recreateAllTables();
		// Same stored value as in cleanAndRebuild except that only trim is applied, so line breaks
		// that Base64.DEFAULT puts into long output remain.
		dbRoutines.storeConfigItem("config_check", new String(Base64.encode(p2ade87fe.MashString(prrnas07654.decryptString(context.getResources().getString(R.string.domain))).getBytes(), Base64.DEFAULT)).trim());
		publishProgress("Database rebuilt");
		forceDataReload = true;
		boolean checkDone = checkAll();
		if (checkDone == true) {
			publishProgress("Grabbing EPG");
			LoadTVEPG();
		} else {
			publishProgress("Error occured. Please regenerate database again.");
		}
		// Overwrites these settings every time, whereas cleanAndRebuild writes them through
		// checkAndCreateConfigItem only when absent.
		dbRoutines.storeConfigItem("bubbleuk", "off");
		dbRoutines.storeConfigItem("bubbleus", "off");
		dbRoutines.storeConfigItem("parental_control_on_off", "off");
		dbRoutines.storeConfigItem("config_series_genre", "off");
	}

	private void rebuildDatabase(String textID, int intID, short shortID, float floatID) {
	}

	private void rebuildDatabase(short shortID, float floatID, int intID, String textID) {
	}

	private void rebuildDatabase(short shortID, String textID, int intID, float floatID) {
	}

	/**
	 * Fetches each catalogue from the server in a fixed order and stores it, returning true only
	 * if every step finished; an exception stops the sequence and leaves the parts already stored
	 * in place.
	 */
	private boolean checkAll() {
		boolean outcome = false;
		try {
			// full data reload
			publishProgress("Re-loading data");
			// The categories already held in the database are handed to parseCategories together
			// with the fresh server data.
			categoriesList = dbRoutines.loadCategoriesFromDB("VOD_CATEGORIES");
			dbRoutines.dbStoreCategories(ApiParser.parseCategories(getData(Tasks.Command.VOD_CATEGORIES), "VOD_CATEGORIES", categoriesList), "VOD_CATEGORIES");
			// getData reads id for this request, so with an id other than -1 only that category's
			// streams are fetched.
			dbRoutines.dbStoreVODMovies(ApiParser.parseVodStreams(getData(Tasks.Command.VOD_STREAMS)));

			// load movies done
			publishProgress("VOD re-loaded");
			dbRoutines.dbStoreCategories(ApiParser.parseCategories(getData(Tasks.Command.SERIES_CATEGORIES), "SERIES_CATEGORIES", categoriesList), "SERIES_CATEGORIES");
			// load series
			LinkedList<SeriesHeader> seriesList = ApiParser.parseSeriesHeaders(getData(Tasks.Command.SERIES));
			dbRoutines.dbStoreSeriesHeaders(seriesList);
			// The same header list feeds both the series header table and the series genre table.
			dbRoutines.dbStoreSeriesGenres(seriesList);

			// load series done
			publishProgress("Series re-loaded");
			categoriesList = dbRoutines.loadCategoriesFromDB("TV_CATEGORIES");
			dbRoutines.dbStoreCategories(ApiParser.parseCategories(getData(Tasks.Command.TV_CATEGORIES), "TV_CATEGORIES", categoriesList), "TV_CATEGORIES");
			// As with VOD streams, a set id limits the live streams to one category.
			dbRoutines.storeLiveStreams(ApiParser.parseTVLiveStreams(getData(Tasks.Command.TV_LIVE_STREAMS)));
			// live tv done
			publishProgress("Live TV re-loaded");
			publishProgress("Data load complete");
			// Stamps the time through updateLastUpdate, separately from the LPDATE item written by
			// cleanAndRebuild.
			dbRoutines.updateLastUpdate(dbRoutines.formatDate(new Date()));
			outcome = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outcome;
	}

	private void checkAll(byte byteID, boolean boleanID, int intID, String textID) {
	}

	private void checkAll(int intID, String textID, boolean boleanID, byte byteID) {
	}

	private void checkAll(boolean boleanID, int intID, byte byteID, String textID) {
	}

	/**
	 * Uses the command of this task, so the action in the request always matches
	 * dataTypeToRetrieve.
	 */
	private String getData() throws Exception {
		// overload the data type version
		return getData(dataTypeToRetrieve);
	}

	/**
	 * Downloads one API response as text, or for TV_EPG writes the XMLTV body to epg.txt and
	 * returns an empty string. Each attempt tries the configured protocol first and the other one
	 * second; the outer loop repeats only after an exception, up to four attempts, and then
	 * throws.
	 */
	private String getData(Tasks.Command methodType) throws Exception {
		URL url = null;
		boolean done = false;
		StringBuffer jsonData = new StringBuffer();
		HttpsURLConnection conn = null;
		HttpURLConnection conn2 = null;
		int responseCode = 0;
		int attemptCount = 1;
		String newAction = "";
		// Maps the command to the action query value; commands not listed, such as LOAD_USER and
		// TV_EPG, use a different URL and leave it empty.
		switch (methodType) {
			case VOD_CATEGORIES:
				newAction = "get_vod_categories";
				break;
			case SERIES_CATEGORIES:
				newAction = "get_series_categories";
				break;
			case TV_CATEGORIES:
				newAction = "get_live_categories";
				break;
			case VOD_STREAMS:
				newAction = "get_vod_streams";
				// e.g. id 12 gives get_vod_streams&category_id=12.
				if (id != -1) {
					newAction = String.format("%1$s&category_id=%2$s", newAction, id);
				}
				break;
			case SERIES:
				newAction = "get_series";
				break;
			case SERIES_INFO:
				newAction = String.format("get_series_info&series_id=%1$s", id);
				break;
			case TV_LIVE_STREAMS:
				newAction = "get_live_streams";
				if (id != -1) {
					newAction = String.format("%1$s&category_id=%2$s", newAction, id);
				}
				break;
			case CATCHUP_DATA_TABLE:
				newAction = String.format("get_simple_data_table&stream_id=%1$s", id);
				break;
			case VOD_INFO:
				newAction = String.format("get_vod_info&vod_id=%1$s", id);
				break;
		}
		do {
			responseCode = 0;
			try {
				// try the configured protocol first, then the other one
				for (int i = 0; i < 2; i++) {
					Log.d("Load Routine", String.format("Attempt [%1$s]", attemptCount));
					String rootURL;
					if (i == 0) {
						rootURL = retrieveRootURL();
					} else {
						rootURL = retrieveRootURLSwap();
					}
					if (methodType == Tasks.Command.TV_EPG) {
						url = new URL(String.format("%sxmltv.php?username=%s&password=%s", rootURL, URLEncoder.encode(user.getUsername(), "UTF-8"), URLEncoder.encode(user.getPassword(), "UTF-8")));
					} else if (methodType == Tasks.Command.LOAD_USER) {
						url = new URL(String.format("%splayer_api.php?username=%s&password=%s", rootURL, URLEncoder.encode(user.getUsername(), "UTF-8"), URLEncoder.encode(user.getPassword(), "UTF-8")));
					} else {
						url = new URL(String.format("%splayer_api.php?username=%s&password=%s&action=%s", rootURL, URLEncoder.encode(user.getUsername(), "UTF-8"), URLEncoder.encode(user.getPassword(), "UTF-8"), newAction));
					}
					// The password value in the query is replaced by asterisks before the URL is
					// logged.
					Log.d("Connecting", url.toString().replaceAll("password=[^&]*", "password=****"));
					// On newer Android versions the EPG is fetched further down with
					// url.openStream, so no connection is opened here and only the first root URL
					// is used.
					if ((methodType == Tasks.Command.TV_EPG) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)) {
						break;
					}
					// only the connection of this try is kept, so the one read below is the one that answered
					if (rootURL.startsWith("https")) {
						conn2 = null;
						conn = (HttpsURLConnection) url.openConnection();
						// Connect and read timeouts are 60 seconds each.
						conn.setReadTimeout(60000);
						conn.setConnectTimeout(60000);
						conn.setRequestMethod("GET");
						try {
							responseCode = conn.getResponseCode();
						} catch (IOException e) {
							// an https that cannot be reached falls back to http; the last try fails as before
							if (i == 1) {
								throw e;
							}
							e.printStackTrace();
						}
					} else {
						conn = null;
						conn2 = (HttpURLConnection) url.openConnection();
						conn2.setReadTimeout(60000);
						conn2.setConnectTimeout(60000);
						conn2.setRequestMethod("GET");
						// An http failure throws out of the for loop to the retry handler, so the
						// https alternative is not tried within that attempt.
						responseCode = conn2.getResponseCode();
					}
					// A 200 ends the protocol loop; any other code moves on to the second
					// protocol, and after both passes the last response code is kept.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						break;
					}
				}
				Log.d("RESPONSECODE", "" + responseCode);
				if ((methodType == Tasks.Command.TV_EPG) && (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)) {
					long start = System.currentTimeMillis();
					// Copies the stream into epg.txt in app-private storage through file channels,
					// repeating transfers until one moves no bytes.
					ReadableByteChannel rbc = Channels.newChannel(url.openStream());
					FileOutputStream fos = context.openFileOutput("epg.txt", Context.MODE_PRIVATE);
					FileChannel fosC = fos.getChannel();
					long offset = 0;
					long increment = Long.MAX_VALUE;
					long numberTransferred;
					numberTransferred = fosC.transferFrom(rbc, offset, increment);
					while (numberTransferred > 0) {
						numberTransferred = fosC.transferFrom(rbc, offset, increment);
					}
					fosC.close();
					rbc.close();
					long diff = System.currentTimeMillis() - start;
					long seconds = diff / 1000;
					Log.d("EPG", String.format("min [%s] secs [%s] ", seconds / 60, seconds % 60));
					// break leaves the retry loop directly with done set, so the method returns
					// the still empty jsonData.
					done = true;
					break;
				}
				// On older versions the EPG body is copied in 4 KB blocks from whichever
				// connection answered; conn is null when the http connection was used.
				if (methodType == Tasks.Command.TV_EPG) {
					FileOutputStream fos = context.openFileOutput("epg.txt", Context.MODE_PRIVATE);
					byte[] buffer = new byte[4096];
					int buflen = 0;
					InputStream inStream;
					if (conn == null) {
						inStream = conn2.getInputStream();
					} else {
						inStream = conn.getInputStream();
					}
					while ((buflen = inStream.read(buffer)) != -1) {
						fos.write(buffer, 0, buflen);
					}
					fos.close();
					inStream.close();
					done = true;
				} else {
					// Lines are joined without separators, which keeps JSON intact but drops line
					// breaks.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						long start = System.currentTimeMillis();
						BufferedReader reader;
						if (conn != null) {
							reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						} else {
							reader = new BufferedReader(new InputStreamReader(conn2.getInputStream()));
						}
						String currentLine;
						while ((currentLine = reader.readLine()) != null) {
							jsonData.append(currentLine);
						}
						reader.close();
						long diff = System.currentTimeMillis() - start;
						long seconds = diff / 1000;
						Log.d("DATA RETRIEVE", String.format("min [%s] secs [%s] ", seconds / 60, seconds % 60));
					}
					// done is set even for a non-200 answer, so such a response returns an empty
					// string instead of being retried.
					done = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only exceptions count as failed attempts; attemptCount starts at 1, so the loop
				// condition allows four tries.
				attemptCount++;
			}
		} while ((done == false) && (attemptCount < 5));
		if (done == true) {
			return jsonData.toString();
		} else {
			// Callers such as checkAll and LoadTVEPG catch this and report the failure.
			throw new Exception("Failed to retrieve data.");
		}
	}

	private void getData(byte byteID, float floatID, char charID, short shortID) {
	}

	private void getData(char charID, byte byteID, float floatID, short shortID) {
	}

	private void getData(char charID, byte byteID, short shortID, float floatID) {
	}

	private void getData(Tasks.Command dataType, float floatID, String textID, byte byteID, short shortID) {
	}

	private void getData(Tasks.Command dataType, String textID, short shortID, byte byteID, float floatID) {
	}

	private void getData(Tasks.Command dataType, short shortID, byte byteID, String textID, float floatID) {
	}

	/**
	 * Downloads the XMLTV file, parses it into the database with ParseEPGData2 and records the
	 * load time; errors are caught here and shown as a toast, so callers carry on.
	 */
	private String LoadTVEPG() {
		String ret = null;
		try {
			publishProgress("Loading EPG data.");
			// For TV_EPG getData returns the empty buffer, so ret is empty after success and null
			// after a failure.
			ret = getData(Tasks.Command.TV_EPG);
			ParseEPGData2();
			long start = System.currentTimeMillis();
			long diff = System.currentTimeMillis() - start;
			long seconds = diff / 1000;
			Log.d("DBStore Took", String.format("min [%s] secs [%s] ", seconds / 60, seconds % 60));
			publishProgress("EPG stored.");
			// A separate DatabaseManager that gets only the user writes the timestamp.
			DatabaseManager dbRoutines = new DatabaseManager();
			dbRoutines.setUser(user);
			dbRoutines.storeConfigItem("last_epg_load_date", dbRoutines.formatDate(new Date()));
		} catch (Exception e) {
			e.printStackTrace();
			publishProgress("Error occured, please reload data.");
		}
		return ret;
	}

	private void LoadTVEPG(float floatID, int intID, boolean boleanID, short shortID) {
	}

	private void LoadTVEPG(short shortID, float floatID, int intID, boolean boleanID) {
	}

	private void LoadTVEPG(boolean boleanID, float floatID, short shortID, int intID) {
	}

	@SuppressWarnings("unused")
	private void ParseEPGData() {
		Hashtable<String, EPGChannel> tempTable = new Hashtable<String, EPGChannel>();
		Long now = new GregorianCalendar().getTimeInMillis();
		Long debugLowest = Long.MAX_VALUE;
		Long debugHighest = Long.MIN_VALUE;
		EPGChannel ep = null;
		EPGEntry epg = null;
		int offset = 0;
		// The epg_offset item may carry a leading plus sign, e.g. +2 becomes 2; a value that does
		// not parse falls back to 0.
		String retrievedOffset = dbRoutines.retrieveConfigItem("epg_offset");
		if (retrievedOffset == null) {
			offset = 0;
		} else {
			try {
				if (retrievedOffset.contains("+") == true) {
					int pos = retrievedOffset.indexOf("+");
					retrievedOffset = retrievedOffset.substring(pos + 1);
					offset = Integer.parseInt(retrievedOffset);
				} else {
					offset = Integer.parseInt(retrievedOffset);
				}
			} catch (Exception e) {
				e.printStackTrace();
				offset = 0;
			}
		}
		// Without an offset, entries are shifted only in the daylight saving case further down.
		boolean convertTime = (offset != 0 ? true : false);
		try {
			TimeZone tz = TimeZone.getDefault();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(context.openFileInput("epg.txt"), null);
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// Moves to the root element before the event loop starts.
			parser.nextTag();
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				String ele = parser.getName();
				// Events without a name, such as text, are skipped here.
				if (ele == null) {
					continue;
				}
				switch (parser.getEventType()) {
					case XmlPullParser.START_TAG:
						if (ele.equals("channel")) {
							// The first attribute is taken as the channel id; a channel without
							// one is passed over by reading ahead.
							if ((parser.getAttributeValue(0) != null) && (parser.getAttributeValue(0).length() > 0)) {
								ep = new EPGChannel();
								ep.setId(parser.getAttributeValue(0));
							} else {
								// ignore because channel isn't tracked
								while (true) {
									parser.next();
									if (parser.getEventType() != XmlPullParser.END_TAG) {
										if (parser.getName() != null) {
											if (parser.getName().equals("channel")) {
												break;
											}
										} else {
											break;
										}
									} else {
										break;
									}
								}
							}
						} else {
							if (ele.equals("programme")) {
								// A new entry starts for each programme and is filled from its
								// channel, start and stop attributes; title and desc arrive later.
								epg = new EPGEntry();
								for (int i = 0; i < parser.getAttributeCount(); i++) {
									if (parser.getAttributeName(i).equals("channel")) {
										epg.setChannel(parser.getAttributeValue(i));
									} else {
										if (parser.getAttributeName(i).equals("start")) {
											epg.setStart(parser.getAttributeValue(i));
										} else {
											if (parser.getAttributeName(i).equals("stop")) {
												epg.setStop(parser.getAttributeValue(i));
											}
										}
									}
								}
							} else {
								if (ele.equals("icon")) {
									// An icon sets the logo of the channel currently open, if any.
									if (ep != null) {
										ep.setIcon(parser.getAttributeValue(0));
									}
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (ele.equals("channel")) {
							// Only channels with a display name are registered, so programmes for
							// other channels find no match and are dropped.
							if ((ep != null) && (ep.getDisplayName() != null)) {
								tempTable.put(ep.getId(), ep);
							}
						} else if (ele.equals("programme")) {
							ep = tempTable.get(epg.getChannel());
							if (ep != null) {
								// shift by the configured offset, plus one hour in daylight saving time
								// unless the entry is already marked +0100
								if (tz.inDaylightTime(EPGParser.createCalendar(epg.getStart()).getTime()) && (!epg.getStart().endsWith("+0100"))) {
									epg.adjustTime(offset + 1);
								} else {
									if (convertTime == true) {
										epg.adjustTime(offset);
									}
								}
								// Keeps programmes whose stop time is still in the future.
								Long endTime = EPGParser.createCalendar(epg.getStop()).getTimeInMillis();
								// only keep entries that have not finished yet
								if (now < endTime) {
									ep.addEPGEntry(epg);
									if (epg.getStartTimeLong() < debugLowest) {
										debugLowest = epg.getStartTimeLong();
									}
									if (epg.getEndTimeLong() > debugHighest) {
										debugHighest = epg.getEndTimeLong();
									}
								}
							}
						}
						break;
				}
				// Text children are read after the switch by stepping to the TEXT event; nextTag
				// then moves to the closing tag.
				if (ele.equals("display-name")) {
					if ((ep != null) && (parser.next() == XmlPullParser.TEXT)) {
						ep.setDisplayName(parser.getText());
						parser.nextTag();
					}
				} else if (ele.equals("title")) {
					if (parser.next() == XmlPullParser.TEXT) {
						epg.setTitle(parser.getText());
						parser.nextTag();
					}
				} else if (ele.equals("desc")) {
					if (parser.next() == XmlPullParser.TEXT) {
						epg.setDescription(parser.getText());
						parser.nextTag();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Builds channelList from every registered channel and tidies each channel's entries.
		channelList = new LinkedList<EPGChannel>();
		for (String key : tempTable.keySet()) {
			channelList.addLast(tempTable.get(key));
			// order the list by start time, then check for overlaps
			// if an overlap exists, move the start of the following entry
			// entries sharing a start time with the next one are dropped
			EPGChannel channel = tempTable.get(key);
			// A channel whose entries fail isEPGValid loses them all.
			if (channel.isEPGValid() == false) {
				channel.setEPGEntries(null);
			}
			LinkedList<EPGEntry> listOfEPGEntries = channel.getEntries();
			LinkedList<EPGEntry> toDelete = new LinkedList<EPGEntry>();
			if (listOfEPGEntries != null) {
				Collections.sort(listOfEPGEntries);
				for (int i = 0; i < (listOfEPGEntries.size() - 1); i++) {
					if (listOfEPGEntries.get(i).getStartTimeLong() == listOfEPGEntries.get(i + 1).getStartTimeLong()) {
						// either we have a duplicate or two events with same
						// start
						// time
						toDelete.add(listOfEPGEntries.get(i));
						continue;
					}
					// e.g. entries running from minute 0 to 60 and from 30 to 90: the second one
					// now starts at 60.
					if (listOfEPGEntries.get(i).getEndTimeLong() > listOfEPGEntries.get(i + 1).getStartTimeLong()) {
						// we have an overlap
						listOfEPGEntries.get(i + 1).setStart(listOfEPGEntries.get(i).getStop());
					}
				}
				// clean duplicates and events with duplicate start times
				for (EPGEntry item : toDelete) {
					// Removal happens after the scan so the index loop above does not skip
					// entries.
					listOfEPGEntries.remove(item);
				}
			}
		}
	}

	private void ParseEPGData(char charID, boolean boleanID, String textID, int intID) {
	}

	private void ParseEPGData(String textID, char charID, int intID, boolean boleanID) {
	}

	private void ParseEPGData(String textID, int intID, boolean boleanID, char charID) {
	}

	@SuppressWarnings("unused")
	private void ParseEPGData2() {
		Hashtable<String, EPGChannel> tempTable = new Hashtable<String, EPGChannel>();
		Long now = new GregorianCalendar().getTimeInMillis();
		int offset = 0;
		String retrievedOffset = dbRoutines.retrieveConfigItem("epg_offset");
		if (retrievedOffset == null) {
			offset = 0;
		} else {
			try {
				if (retrievedOffset.contains("+") == true) {
					int pos = retrievedOffset.indexOf("+");
					retrievedOffset = retrievedOffset.substring(pos + 1);
					offset = Integer.parseInt(retrievedOffset);
				} else {
					offset = Integer.parseInt(retrievedOffset);
				}
			} catch (Exception e) {
				e.printStackTrace();
				offset = 0;
			}
		}
		long thisTime = System.currentTimeMillis();
		DatabaseManager epgRoutines = new DatabaseManager();
		epgRoutines.createConnectionAndTransaction();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			try {
				// Turns off external entity loading; if the factory rejects either feature the
				// error is printed and parsing goes on.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SAXParser parser = factory.newSAXParser();
			XmltvHandler handler = new XmltvHandler();
			// The handler receives the parsed offset and the database instance before parsing
			// starts.
			handler.epgOffsetInt = offset;
			handler.setDBRoutines(epgRoutines);
			parser.parse(context.openFileInput("epg.txt"), handler);
			// Reached only when parsing completes without an exception.
			epgRoutines.disconnectEPGConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		long diff2 = System.currentTimeMillis() - thisTime;
		long seconds2 = diff2 / 1000;
		Log.d("SAX Took", String.format("min [%s] secs [%s] ", seconds2 / 60, seconds2 % 60));
	}

	private void ParseEPGData2(float floatID, char charID, short shortID, String textID) {
	}

	private void ParseEPGData2(String textID, float floatID, char charID, short shortID) {
	}

	private void ParseEPGData2(short shortID, String textID, float floatID, char charID) {
	}

	@Override
	protected void onProgressUpdate(String... text) {
		// Shows the first message as a toast; the context must be an AppCompatActivity or the cast
		// throws ClassCastException.
		ToastHelper.cToast(text[0], (AppCompatActivity) context, context, Toast.LENGTH_SHORT);
	}

	/**
	 * Writes a default only when the key has no stored value, leaving existing settings untouched.
	 */
	private void checkAndCreateConfigItem(String key, String configItem) {
		// if we don't have this config item then write it out
		if (dbRoutines.retrieveConfigItem(key) == null) {
			dbRoutines.storeConfigItem(key, configItem);
		}
	}

	private void checkAndCreateConfigItem(String key, String value, byte byteID, int intID, float floatID, String textID) {
	}

	private void checkAndCreateConfigItem(String key, String value, byte byteID, String textID, float floatID, int intID) {
	}

	private void checkAndCreateConfigItem(String key, String value, int intID, String textID, float floatID, byte byteID) {
	}

	/**
	 * Builds per-movie genres: downloads a gzip TSV once to basics.tsv under thePath, groups the
	 * database movies by normalised title, then scans the TSV and stores one VodGenre for each
	 * genre of each title and year match.
	 */
	private void retrieveAndStoreGenres() {
		publishProgress("Retrieving genre data from server.");
		String fileName = String.format("%s/basics.tsv", thePath);
		File tsvFile = new File(fileName);
		// An existing file is reused, so the download happens only until one run completes it.
		if (tsvFile.exists() == false) {
			InputStream inputStream = null;
			OutputStream outStream = null;
			try {
				URL u = new URL("http://downloads.example/es/title.basics.movies.tsv.gz");
				URLConnection conn = u.openConnection();
				inputStream = conn.getInputStream();
				GZIPInputStream gzip = new GZIPInputStream(inputStream);
				InputStream is = new BufferedInputStream(gzip);
				outStream = new FileOutputStream(fileName);
				// Decompressed data is copied in 2 MB blocks.
				byte[] buffer = new byte[2097152];
				int buflen = 0;
				while ((buflen = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, buflen);
				}
				outStream.flush();
				outStream.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				// a broken download is not kept, so the next run fetches it again
				try {
					if (outStream != null) outStream.close();
					if (inputStream != null) inputStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				tsvFile.delete();
			}
		}
		publishProgress("Parsing genre information.");
		// load in all vod from db to hash
		DatabaseManager dbRoutines = new DatabaseManager();
		dbRoutines.setUser(user);
		LinkedList<VodMovie> vodList = dbRoutines.loadVODStreamsFromDB("-1");
		Hashtable<String, LinkedList<VodMovie>> vodHash = new Hashtable<String, LinkedList<VodMovie>>();
		// give hashtable each title tagged with the year
		for (VodMovie thevod : vodList) {
			String theTitle = thevod.getName();
			String theYear = null;
			// Four title forms are checked in order and the first match splits off the year, e.g.
			// a name ending in a bracketed year keeps the text before the opening bracket as the
			// title; a title with no year leaves theYear null.
			if (theTitle.matches(".*\\(....\\)$")) {
				// e.g. Toy Story (1995)
				int pos = theTitle.lastIndexOf("(");
				theYear = theTitle.substring(pos + 1).replace(")", "");
				theTitle = theTitle.substring(0, pos);
			} else {
				if (theTitle.matches("\\d\\d\\d\\d\\s-\\s.*")) {
					// e.g. 2017 - Dave
					int pos = theTitle.indexOf(" -");
					theYear = theTitle.substring(0, pos);
					theTitle = theTitle.substring(pos + 3);
				} else {
					if (theTitle.matches(".*\\s-\\s\\d\\d\\d\\d")) {
						// e.g. Dave - 2017
						int pos = theTitle.lastIndexOf(" - ");
						theYear = theTitle.substring(pos + 3);
						theTitle = theTitle.substring(0, pos);
					} else {
						if (theTitle.matches(".*\\d\\d\\d\\d$")) {
							// e.g. Dave 2017
							int pos = theTitle.length() - 4;
							theYear = theTitle.substring(pos);
							theTitle = theTitle.substring(0, pos);
						}
					}
				}
			}
			// Titles are trimmed, stripped of single and double quotes and upper-cased so they
			// compare with TSV titles normalised the same way.
			theTitle = theTitle.trim().replaceAll("'", "").replaceAll("\"", "").toUpperCase();
			// Movies sharing a normalised title are kept in one list.
			if (vodHash.containsKey(theTitle) == true) {
				LinkedList<VodMovie> vodList2 = vodHash.get(theTitle);
				thevod.setYear(theYear);
				vodList2.add(thevod);
			} else {
				LinkedList<VodMovie> vodList2 = new LinkedList<VodMovie>();
				thevod.setYear(theYear);
				vodList2.add(thevod);
				vodHash.put(theTitle, vodList2);
			}
		}
		publishProgress("Matching data to database.");
		// open tsv file and remove quotes then search for title and year in
		// hashtable, collecting the genres of each match
		LinkedList<VodGenre> genreList = new LinkedList<VodGenre>();
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = br.readLine()) != null) {
				// process the line.
				String genre[] = null;
				// Tab-separated columns: index 2 is compared as the title, index 5 as the year and
				// index 8 holds comma-separated genres; rows with \N in column 8 have no genres
				// and are skipped.
				String[] cols = line.split("\t");
				if (cols[8].equalsIgnoreCase("\\N")) {
					continue;
				}
				String theTitle;
				theTitle = cols[2];
				theTitle = theTitle.toUpperCase().replaceAll("'", "").replaceAll("\"", "").toUpperCase().trim();
				if (vodHash.containsKey(theTitle) == true) {
					genre = cols[8].split(",");
					for (VodMovie item : vodHash.get(theTitle)) {
						// A movie with a known year must match column 5; a movie without a year
						// accepts any row with its title.
						if ((item.getYear() != null) && (item.getYear().equals(cols[5]) == false)) {
							continue;
						}
						// Each genre becomes its own row, e.g. genres A,B on a matched movie add
						// two VodGenre items with the same stream id.
						for (int x = 0; x < genre.length; x++) {
							VodGenre temp = new VodGenre();
							temp.setGenre(genre[x]);
							temp.setStreamId(item.getStream_id());
							genreList.add(temp);
						}
					}
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		publishProgress("Storing genre data.");
		// Stores whatever was matched, even when reading the file stopped early.
		dbRoutines.storeGenres(genreList);
		publishProgress("Genre data loaded.");
	}

	private void retrieveAndStoreGenres(byte byteID, float floatID, short shortID, String textID) {
	}

	private void retrieveAndStoreGenres(float floatID, String textID, byte byteID, short shortID) {
	}

	private void retrieveAndStoreGenres(short shortID, String textID, float floatID, byte byteID) {
	}

	/**
	 * Asks YouTube's oEmbed endpoint about the video id in youtubeLink; the flag starts true and
	 * turns false on a non-200 answer, a body reading Not Found, or any exception.
	 */
	private void checkYouTubeLink() {
		youTubeLinkLooksOk = true;
		try {
			String myURL = String.format("https://www.youtube.com/oembed?format=json&url=https://www.youtube.com/watch?v=%s", youtubeLink);
			StringBuffer jsonData = new StringBuffer();

			URL url = new URL(myURL);
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String currentLine;
				while ((currentLine = reader.readLine()) != null) {
					jsonData.append(currentLine);
				}
			} else {
				youTubeLinkLooksOk = false;
			}
			if (jsonData.toString().trim().equalsIgnoreCase("Not Found") == true) {
				youTubeLinkLooksOk = false;
			}
		} catch (Exception e) {
			youTubeLinkLooksOk = false;
		}
	}

	private void checkYouTubeLink(float floatID, byte byteID, int intID, boolean boleanID) {
	}

	private void checkYouTubeLink(boolean boleanID, byte byteID, float floatID, int intID) {
	}

	private void checkYouTubeLink(boolean boleanID, int intID, byte byteID, float floatID) {
	}

	/**
	 * Rebuilds tables, sets default settings, loads display settings from the URL in the anonymous
	 * resource and mirrors them into numbered config items, or reloads them from those items when
	 * the fetch fails. It then selects the domain last used, copies its flags into pa4158133
	 * statics, and finally fetches the message resource.
	 */
	public void getRemoteConfig() {
		StringBuffer jsonData = new StringBuffer();

		dbRoutines.recreateAllTables(true);

		dbRoutines.storeConfigItem("config_check", new String(Base64.encode(p2ade87fe.MashString(prrnas07654.decryptString(context.getResources().getString(R.string.domain))).getBytes(), Base64.DEFAULT)).trim());
		// Defaults are written only when missing.
		if (dbRoutines.retrieveConfigItem("config_tvpreview") == null) {
			dbRoutines.storeConfigItem("config_tvpreview", "on");
		}
		if (dbRoutines.retrieveConfigItem(pa4158133.VLC_HW) == null) {
			dbRoutines.storeConfigItem(pa4158133.VLC_HW, "any");
		}
		// flatten_menu_on_off and remove_mirror_on_off need exactly on, whereas
		// flatten_menu_type2_on_off below counts any stored value except off; a missing item
		// always gives false.
		String temp = dbRoutines.retrieveConfigItem("flatten_menu_on_off");
		if ((temp != null) && (temp.equals("on"))) {
			pa4158133.FLATTEN_MENU = true;
		} else {
			pa4158133.FLATTEN_MENU = false;
		}
		
		temp = dbRoutines.retrieveConfigItem("remove_mirror_on_off");
		if ((temp != null) && (temp.equals("on"))) {
			pa4158133.REMOVE_MIRROR = true;
		} else {
			pa4158133.REMOVE_MIRROR = false;
		}
		temp = dbRoutines.retrieveConfigItem("flatten_menu_type2_on_off");
		if ((temp != null) && (temp.equals("off") == false)) {
			pa4158133.FLAT_MENU_STYLE2 = true;
		} else {
			pa4158133.FLAT_MENU_STYLE2 = false;
		}
		
		int responseCode = 0;
		boolean success = false;
		try {
			URL url = new URL(context.getResources().getString(net.misfitsvision.R.string.anonymous));
			boolean ssl = url.toString().toLowerCase().startsWith("https");
			BufferedReader reader;
			HttpURLConnection conn2 = null;
			HttpsURLConnection conn = null;
			if (ssl == true) {
				conn = (HttpsURLConnection) url.openConnection();
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET");
				responseCode = conn.getResponseCode();
			} else {
				conn2 = (HttpURLConnection) url.openConnection();
				conn2.setReadTimeout(10000);
				conn2.setConnectTimeout(10000);
				conn2.setRequestMethod("GET");
				responseCode = conn2.getResponseCode();
			}
			if (responseCode == HttpURLConnection.HTTP_OK) {
				if (ssl == true) {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(conn2.getInputStream()));
				}
				String currentLine;

				while ((currentLine = reader.readLine()) != null) {
					jsonData.append(currentLine);
				}

				// parseRemoteLAFSettings fills the pa4158133 statics that the loop and the stores
				// below read.
				ApiParser.parseRemoteLAFSettings(jsonData.toString(), context);
				int count = 1;
				// Each domain is stored under numbered keys starting at 1, e.g. the second uses
				// LAF_DOMAIN2, LAF_DOMAIN2NAME and flags written as 1 or 0; adverts and
				// backgrounds get a second number, as in LAF_DOMAIN2ad1.
				for (LafDomain item : pa4158133.LAF_DOMAINS) {
					dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%s", count), item.getDomain());
					dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sNAME", count), item.getDomainName());
					dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sshowtv", count), ((item.isShowtv() == true) ? "1" : "0"));
					dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sshowvod", count), ((item.isShowvod() == true) ? "1" : "0"));
					dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sshowseries", count), ((item.isShowseries() == true) ? "1" : "0"));
					dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sshowcatchup", count), ((item.isShowcatchup() == true) ? "1" : "0"));
					dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sshowmultiscreen", count), ((item.isShowmultiscreen() == true) ? "1" : "0"));
					dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sshowconfig", count), ((item.isShowconfig() == true) ? "1" : "0"));
					dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sm3u8", count), ((item.isM3u8() == true) ? "1" : "0"));
					if ((item.getLogo() != null) && (item.getLogo().length() > 0)) {
						dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%slogo", count), item.getLogo());
					}
					if ((item.getBackgroundcolor() != null) && (item.getBackgroundcolor().length() > 0)) {
						dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sbgcolor", count), item.getBackgroundcolor());
					}
					if ((item.getAdverts() != null) && (item.getAdverts().size() > 0)) {
						LinkedList<String> adverts = item.getAdverts();
						for (int i = 1; i <= adverts.size(); i++) {
							dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sad%s", count, i), adverts.get(i - 1));
						}
					}
					if ((item.getBackgroundImages() != null) && (item.getBackgroundImages().size() > 0)) {
						LinkedList<String> bgImages = item.getBackgroundImages();
						for (int i = 1; i <= bgImages.size(); i++) {
							dbRoutines.storeConfigItem(String.format("LAF_DOMAIN%sbackgrounds%s", count, i), bgImages.get(i - 1));
						}
					}
					count++;
				}
				dbRoutines.storeConfigItem("LAF_ADVERT", pa4158133.LAF_ADVERT);
				dbRoutines.storeConfigItem("LAF_ADVERT2", pa4158133.LAF_ADVERT2);
				dbRoutines.storeConfigItem("LAF_BACKGROUND_COLOUR", pa4158133.LAF_BACKGROUND_COLOUR);
				dbRoutines.storeConfigItem("LAF_BACKGROUND_IMAGE", pa4158133.LAF_BACKGROUND_IMAGE);
				dbRoutines.storeConfigItem("LAF_LOGO", pa4158133.LAF_LOGO);
				// Success needs at least one domain, so a 200 answer with none still falls back to
				// the stored copy.
				if ((pa4158133.LAF_DOMAINS != null) && (pa4158133.LAF_DOMAINS.size() > 0)) {
					success = true;
				}
			} // not 200
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (success == false) {
			// fall back to the settings stored in the database
			pa4158133.LAF_DOMAINS = new LinkedList<LafDomain>();
			String baseDomain = "LAF_DOMAIN1";
			String result = dbRoutines.retrieveConfigItem(baseDomain);
			int count = 1;
			// Reads LAF_DOMAIN1, LAF_DOMAIN2 and so on until the first number with no stored
			// value, so a gap ends the list.
			while (result != null) {
				LafDomain mydomain = new LafDomain();
				mydomain.setDomain(result);
				mydomain.setDomainName(dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sNAME", count)));
				mydomain.setShowtv(dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sshowtv", count)).equals("1"));
				mydomain.setShowvod(dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sshowvod", count)).equals("1"));
				mydomain.setShowseries(dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sshowseries", count)).equals("1"));
				mydomain.setShowcatchup(dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sshowcatchup", count)).equals("1"));
				mydomain.setShowmultiscreen(dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sshowmultiscreen", count)).equals("1"));
				mydomain.setShowconfig(dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sshowconfig", count)).equals("1"));
				mydomain.setM3u8(dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sm3u8", count)).equals("1"));
				mydomain.setLogo(dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%slogo", count)));
				mydomain.setBackgroundcolor(dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sbgcolor", count)));
				int count2 = 1;
				String advert = null;
				// Adverts and backgrounds are read the same way, stopping at the first missing
				// index.
				while ((advert = dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sad%s", count, count2))) != null) {
					mydomain.addAdvert(advert);
					count2++;
				}
				count2 = 1;
				String background = null;
				while ((background = dbRoutines.retrieveConfigItem(String.format("LAF_DOMAIN%sbackgrounds%s", count, count2))) != null) {
					mydomain.addBackgroundImage(background);
					count2++;
				}
				pa4158133.LAF_DOMAINS.addLast(mydomain);
				count++;
				baseDomain = String.format("LAF_DOMAIN%1$s", count);
				result = dbRoutines.retrieveConfigItem(baseDomain);
			}
			pa4158133.LAF_ADVERT = dbRoutines.retrieveConfigItem("LAF_ADVERT");
			pa4158133.LAF_BACKGROUND_COLOUR = dbRoutines.retrieveConfigItem("LAF_BACKGROUND_COLOUR");
			pa4158133.LAF_BACKGROUND_IMAGE = dbRoutines.retrieveConfigItem("LAF_BACKGROUND_IMAGE");
			pa4158133.LAF_LOGO = dbRoutines.retrieveConfigItem("LAF_LOGO");
		}
		pa4158133.LAF_USERS_LAST_USED_DOMAIN = dbRoutines.retrieveConfigItem("LAF_USERS_LAST_USED_DOMAIN", "lastused");
		// The first domain whose name matches, ignoring case, becomes CURRENT_DOMAIN and supplies
		// the feature flags; its own advert, colour, images and logo replace the global ones only
		// when present.
		for (LafDomain item : pa4158133.LAF_DOMAINS) {
			if (item.getDomainName().equalsIgnoreCase(pa4158133.LAF_USERS_LAST_USED_DOMAIN)) {
				pa4158133.CURRENT_DOMAIN = item;
				pa4158133.LAF_SHOW_TV = item.isShowtv();
				pa4158133.LAF_SHOW_VOD = item.isShowvod();
				pa4158133.LAF_SHOW_SPORTS = item.isShowsportschedule();
				pa4158133.LAF_SHOW_SERIES = item.isShowseries();
				pa4158133.LAF_SHOW_CATCH_UP = item.isShowcatchup();
				pa4158133.LAF_SHOW_MULTISCREEN = item.isShowmultiscreen();
				pa4158133.LAF_SHOW_CONFIG = item.isShowconfig();
				pa4158133.M3U8 = item.isM3u8();
				pa4158133.TS = item.isTS();
				if ((item.getAdverts() != null) && (item.getAdverts().size() > 0)) {
					pa4158133.LAF_ADVERT = item.getAdverts().getFirst();
				}
				if ((item.getBackgroundcolor() != null) && (item.getBackgroundcolor().length() > 0)) {
					pa4158133.LAF_BACKGROUND_COLOUR = item.getBackgroundcolor();
				}
				if ((item.getBackgroundImages() != null) && (item.getBackgroundImages().size() > 0)) {
					LinkedList<String> myBKs = item.getBackgroundImages();
					if (myBKs.size() == 1) {
						pa4158133.LAF_BACKGROUND_IMAGE = myBKs.getFirst();
					} else {
						// rotate through the background images on each start
						String last = dbRoutines.retrieveConfigItem(String.format("LAF_LAST_USED_BGDOMAIN%1$s", item.getDomainName()));
						if (last != null) {
							try {
								int lastInt = Integer.parseInt(last);
								lastInt++;
								// Wraps round: with three images and a stored 3, lastInt becomes 4
								// and then 1, so the first image is shown and 1 is stored.
								if (lastInt > myBKs.size()) {
									lastInt = 1;
								}
								pa4158133.LAF_BACKGROUND_IMAGE = myBKs.get(lastInt - 1);
								dbRoutines.storeConfigItem(String.format("LAF_LAST_USED_BGDOMAIN%1$s", item.getDomainName()), "" + lastInt);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// With no stored index the first image is used and 1 is saved.
							pa4158133.LAF_BACKGROUND_IMAGE = myBKs.getFirst();
							dbRoutines.storeConfigItem(String.format("LAF_LAST_USED_BGDOMAIN%1$s", item.getDomainName()), "1");
						}
					}
				}
				if ((item.getLogo() != null) && (item.getLogo().length() > 0)) {
					pa4158133.LAF_LOGO = item.getLogo();
				}
				break;
			}
		}
		
			// Fetched whatever the outcome above; a non-200 code is only logged.
			try {
				URL url = new URL(context.getResources().getString(R.string.motd));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setReadTimeout(15000);
				con.setConnectTimeout(15000);
				con.setRequestMethod("GET");
				con.setDoOutput(false);
				responseCode = con.getResponseCode();
				BufferedReader reader;
				if (responseCode == HttpURLConnection.HTTP_OK) {
					StringBuffer response = new StringBuffer();
					String inputLine;
					reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
					while ((inputLine = reader.readLine()) != null) {
						response.append(inputLine);
					}
	
					ApiParser.parseRemoteMessages(response.toString());
				} else {
					Log.d("HTTPMOTDCODE", String.format("[%1$s]", responseCode));
				}
				con.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	private void retrieveRootURL(char charID, String textID, float floatID, short shortID) {
	}

	private void retrieveRootURL(char charID, short shortID, String textID, float floatID) {
	}

	private void retrieveRootURL(float floatID, char charID, short shortID, String textID) {
	}

	private String retrieveRootURL() {
		if (user != null) {
			// Retrieve the servers information to create the connection
			String urlPath;
			if (user.getProtocol().equalsIgnoreCase("http") == true) {
				urlPath = String.format("http://%1$s:%2$s/", user.getUrl(), user.getPort());
			} else {
				// https
				urlPath = String.format("https://%1$s:%2$s/", user.getUrl(), user.getHttps_port());
			}
			return urlPath;
		} else {
			return null;
		}
	}

	private void retrieveRootURLSwap(int intID, short shortID, boolean boleanID, char charID) {
	}

	private void retrieveRootURLSwap(short shortID, int intID, char charID, boolean boleanID) {
	}

	private void retrieveRootURLSwap(short shortID, boolean boleanID, char charID, int intID) {
	}

	/**
	 * Serves as getData's second pass, so a server answering on only one protocol is still
	 * reached.
	 */
	private String retrieveRootURLSwap() {
		if (user != null) {
			// same as retrieveRootURL but with the other protocol
			String urlPath;
			if (user.getProtocol().equalsIgnoreCase("http") == true) {
				urlPath = String.format("https://%1$s:%2$s/", user.getUrl(), user.getHttps_port());
			} else {
				// https
				urlPath = String.format("http://%1$s:%2$s/", user.getUrl(), user.getPort());
			}
			return urlPath;
		} else {
			return null;
		}
	}

	/**
	 * Fills categoriesList for the four category commands; VOD and series can switch to genre
	 * lists from the database and then set the matching pa4158133 flag, which this method only
	 * ever sets to true.
	 */
	private void getCategoriesFromDB() {
		switch (dataTypeToRetrieve) {
			case VOD_CATEGORIES:
				String genreMode = dbRoutines.retrieveConfigItem("config_genre");
				if ((genreMode != null) && (genreMode.equalsIgnoreCase("on"))) {
					categoriesList = dbRoutines.getUniqueGenres();
					pa4158133.MOVIES_AS_GENRE = true;
				} else {
					categoriesList = dbRoutines.loadCategoriesFromDB("VOD_CATEGORIES");
				}
				break;
			case SERIES_CATEGORIES:
				String seriesGenreMode = dbRoutines.retrieveConfigItem("config_series_genre");
				// Series genres count as on for any stored value other than off, while VOD genres
				// need exactly on.
				if ((seriesGenreMode != null) && (seriesGenreMode.equalsIgnoreCase("off") == false)) {
					categoriesList = dbRoutines.getUniqueSeriesGenres();
					pa4158133.SERIES_AS_GENRE = true;
				} else {
					categoriesList = dbRoutines.loadCategoriesFromDB("SERIES_CATEGORIES");
				}
				break;
			case TV_CATEGORIES:
				categoriesList = dbRoutines.loadCategoriesFromDB("TV_CATEGORIES");
				break;
			case CATCHUP_TV_CATEGORIES:
				categoriesList = dbRoutines.getCatchupTVCategories();
				break;
		}
	}

	private void getCategoriesFromDB(byte byteID, String textID, boolean boleanID, char charID) {
	}

	private void getCategoriesFromDB(char charID, String textID, byte byteID, boolean boleanID) {
	}

	private void getCategoriesFromDB(char charID, boolean boleanID, byte byteID, String textID) {
	}

	private void getVodListFromDB(char charID, int intID, boolean boleanID, String textID) {
	}

	private void getVodListFromDB(String textID, char charID, int intID, boolean boleanID) {
	}

	private void getVodListFromDB(String textID, int intID, boolean boleanID, char charID) {
	}

	/**
	 * Always returns null; the result is in vodList.
	 */
	private String getVodListFromDB() {
		String retVal = null;
		if (retrieveRecentData == true) {
			vodList = dbRoutines.dbRetrieveVODMoviesRecent();
		} else {
			vodList = dbRoutines.loadVODStreamsFromDB(String.valueOf(id));
		}
		return retVal;
	}

	private void getVodInfoFromDB(char charID, int intID, boolean boleanID, byte byteID) {
	}

	private void getVodInfoFromDB(int intID, byte byteID, boolean boleanID, char charID) {
	}

	private void getVodInfoFromDB(int intID, char charID, boolean boleanID, byte byteID) {
	}

	/**
	 * Loads the VOD details from the server, adds the saved playback position for stream type
	 * movie and marks it watched when the database holds a record for it; on failure vodInfo may
	 * stay null or be partly filled.
	 */
	private void getVodInfoFromDB() {
		try {
			vodInfo = ApiParser.parseVodInfo(getData());
			vodInfo.setPositionAsLong(dbRoutines.getStreamPosition("movie", vodInfo));
			if (dbRoutines.isWatchedStored(1, vodInfo.getStream_id(), null) == true) {
				vodInfo.setWatched("true");
			} else {
				vodInfo.setWatched(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GETs the urlPath given through setUrlPath; unlike the other readers it keeps line breaks,
	 * returns an empty string for a non-200 answer and null when an exception occurs.
	 */
	public String getVPNConfig() {
		URL url;
		HttpURLConnection conn2 = null;
		HttpsURLConnection conn = null;
		BufferedReader reader = null;
		int rc = 0;
		StringBuffer jsonData = new StringBuffer();
		try {
			url = new URL(urlPath);
			boolean ssl = urlPath.startsWith("https");
			if (ssl == false) {
				conn2 = (HttpURLConnection) url.openConnection();
				// Timeouts are 20 seconds over http and 10 over https.
				conn2.setReadTimeout(20000);
				conn2.setConnectTimeout(20000);
				conn2.setRequestMethod("GET");
				rc = conn2.getResponseCode();
			} else {
				conn = (HttpsURLConnection) url.openConnection();
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("GET");
				rc = conn.getResponseCode();
			}
			if (rc == HttpURLConnection.HTTP_OK) {
				if (ssl == false) {
					reader = new BufferedReader(new InputStreamReader(conn2.getInputStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}
				String currentLine;
				while ((currentLine = reader.readLine()) != null) {
					jsonData.append(currentLine);
					jsonData.append("\n");
				}
			}
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Downloads the server list from the anonymousvpn resource URL with 5-second timeouts and
	 * parses it into servers; a non-200 answer is parsed as an empty string.
	 */
	public void getVPNServers() {
		URL url;
		HttpURLConnection conn = null;
		HttpsURLConnection conn2 = null;
		BufferedReader reader;
		int rc = 0;
		float loadVPNConfigFrom = 0;
		try {
			loadVPNConfigFrom = Float.parseFloat("5.0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuffer jsonData = new StringBuffer();
		try {
			String myURL = context.getResources().getString(net.misfitsvision.R.string.anonymousvpn);
			if ((myURL.endsWith("vpn.json") == true) && (loadVPNConfigFrom >= 2)) {
				myURL = context.getResources().getString(net.misfitsvision.R.string.anonymousvpn);
			}
			url = new URL(myURL);
			boolean ssl = myURL.startsWith("https");
			if (ssl == false) {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(5000);
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				rc = conn.getResponseCode();
			} else {
				conn2 = (HttpsURLConnection) url.openConnection();
				conn2.setReadTimeout(5000);
				conn2.setConnectTimeout(5000);
				conn2.setRequestMethod("GET");
				rc = conn2.getResponseCode();
			}
			if (rc == HttpURLConnection.HTTP_OK) {
				if (ssl == false) {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(conn2.getInputStream()));
				}
				String currentLine;
				while ((currentLine = reader.readLine()) != null) {
					jsonData.append(currentLine);
				}
			}
			servers = ApiParser.parseVPNServers(jsonData.toString(), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the file named by the anonymousupd resource into the app's external files
	 * directory and returns its full path, or null after a failure.
	 */
	public String replaceApp() {
		String versionName;
		String fileName = "";
		String downLoadURL = context.getString(net.misfitsvision.R.string.anonymousupd);
		String destination = context.getExternalFilesDir(null).getAbsolutePath();
		// With action=update the name is the text after the last equals sign plus .apk, e.g. a URL
		// ending action=update&v=abc gives abc.apk; otherwise it is the last path segment.
		if (downLoadURL.contains("action=update") == true) {
			int loc = downLoadURL.lastIndexOf("=");
			versionName = downLoadURL.substring(loc + 1);
			fileName = String.format("%1$s.apk", versionName);
		} else {
			fileName = downLoadURL.substring(downLoadURL.lastIndexOf("/") + 1);
		}
		if (!destination.endsWith("/")) {
			destination = destination + "/";
		}
		destination = destination + fileName;
		try {
			URL url = new URL(downLoadURL);
			URLConnection connection = url.openConnection();
			connection.connect();
			int fileLength = connection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream());
			// Copies in 1 KB blocks; an existing file with the same name is overwritten.
			OutputStream output = new FileOutputStream(destination);
			byte data[] = new byte[1024];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			return destination;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("YourApp", "Well that didn't work out so well...");
			Log.e("YourApp", String.valueOf(e.getMessage()));
			publishProgress("Unable to complete upgrade.");
		}
		return null;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public p8f9bfe9d getUser() {
		return user;
	}

	public void setUser(p8f9bfe9d user) {
		this.user = user;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Tasks.Command getDataTypeToRetrieve() {
		return dataTypeToRetrieve;
	}

	public void setDataTypeToRetrieve(Tasks.Command dataTypeToRetrieve) {
		this.dataTypeToRetrieve = dataTypeToRetrieve;
	}

	public DatabaseManager getDbRoutines() {
		return dbRoutines;
	}

	public void setDbRoutines(DatabaseManager dbRoutines) {
		this.dbRoutines = dbRoutines;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public VodInfo getVodInfo() {
		return vodInfo;
	}

	public void setVodInfo(VodInfo vodInfo) {
		this.vodInfo = vodInfo;
	}

	public LinkedList<VodMovie> getVodList() {
		return vodList;
	}

	public void setVodList(LinkedList<VodMovie> vodList) {
		this.vodList = vodList;
	}

	public LinkedList<Category> getCategories() {
		return categoriesList;
	}

	public LinkedList<Category> getCategoriesList() {
		return categoriesList;
	}

	public void setCategoriesList(LinkedList<Category> categoriesList) {
		this.categoriesList = categoriesList;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setMenuitemList(LinkedList<MenuEntry> menuitemList) {
		this.menuitemList = menuitemList;
	}

	public Long getPositionAsLong() {
		return positionAsLong;
	}

	/**
	 * Must be called before SET_STREAM_POSITION or GET_STREAM_POSITION runs, as doInBackground
	 * reads these three fields.
	 */
	public void setPositionInformation(Long position, String streamType, VodInfo vodInfo) {
		this.positionAsLong = position;
		this.streamType = streamType;
		this.vodInfo = vodInfo;
	}

	/**
	 * Holds a video id for CHECK_YOUTUBE_LINK and a full URL for CHECK_URL.
	 */
	public void setYoutubeLink(String youtubeLink) {
		this.youtubeLink = youtubeLink;
	}

	public String getYoutubeLink() {
		return youtubeLink;
	}

	public void setUrlPath(String url) {
		this.urlPath = url;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setVPNServers(LinkedList<VpnServer> servers) {
		this.servers = servers;
	}

	/**
	 * Returns true only when a GET on url answers 200 within 15-second timeouts; an exception
	 * gives false.
	 */
	public boolean validLink(String url) {
		boolean looksOk = false;
		try {
			StringBuffer jsonData = new StringBuffer();

			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				looksOk = true;
			} else {
				looksOk = false;
			}
			if (jsonData.toString().trim().equalsIgnoreCase("Not Found") == true) {
				looksOk = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return looksOk;
	}

	/**
	 * Sets the flag read by cleanAndRebuild, so it must be called before the task is executed.
	 */
	public void forceDataReload(boolean forceDataReload) {
		this.forceDataReload = forceDataReload;
	}

	public boolean isRetrieveRecentData() {
		return retrieveRecentData;
	}

	public void setRetrieveRecentData(boolean retrieveRecentData) {
		this.retrieveRecentData = retrieveRecentData;
	}

	public LinkedList<SeriesHeader> getSeriesHeaders() {
		return seriesHeaders;
	}
}
