/*
 * Runs DataRetrieveTask for each Command against the demo panel and the app's SQLite files, then
 * asserts on what the task leaves in result, output, newUrl, the database or static fields of
 * pa4158133. Most tests call loadAll first, so the database holds the panel's films, series, live
 * streams and guide. They then run a task for a command and join the ids of the returned list with
 * commas, in the order the task returned them. Rows are changed directly through sql to set up
 * cases the panel does not supply. Tests that read the request log record its size first and read
 * only what follows.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.mivitia.smv.players.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.p50fae44a;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Tasks.Command;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesEpisode;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesSeason;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGEntry;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.TVLiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

public class DataRetrieveTaskTest extends AppTestBase {
	/**
	 * All database files sit in the app's files directory.
	 */
	String path() { return host.getFilesDir().getAbsolutePath(); }

	/**
	 * Each call gives a new DatabaseManager pointed at that directory, so reads see what the task
	 * just wrote.
	 */
	DatabaseManager db() {
		DatabaseManager d = new DatabaseManager();
		d.setThePath(path());
		return d;
	}

	/**
	 * Opens the vod database file read-write, runs one statement and closes it, to change rows
	 * outside the task.
	 */
	void sql(String s) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(path() + "/vod", null, SQLiteDatabase.OPEN_READWRITE);
		d.execSQL(s);
		d.close();
	}

	/**
	 * Casts result to a list of T and joins f of each element with commas; an empty result gives
	 * an empty string.
	 */
	@SuppressWarnings("unchecked")
	<T> String ids(Function<T, String> f) { return ((List<T>) result).stream().map(f).collect(Collectors.joining(",")); }

	String cats(Command type, int id) {
		run(task(type, id));
		return this.<Category>ids(Category::getCategory_id);
	}

	String films(DataRetrieveTask t) {
		run(t);
		return this.<VodMovie>ids(VodMovie::getStream_id);
	}

	String series(DataRetrieveTask t) {
		run(t);
		return this.<SeriesHeader>ids(SeriesHeader::getSeries_id);
	}

	String live(Command type, int id) {
		run(task(type, id));
		return this.<TVLiveStream>ids(TVLiveStream::getStreamId);
	}

	List<String> since(int mark) { return panel.requests().subList(mark, panel.requests().size()); }

	/**
	 * A task with id -1, which selects every category elsewhere, narrowed by the genre filter set
	 * here.
	 */
	DataRetrieveTask genre(Command type, String g) {
		DataRetrieveTask t = task(type, -1);
		t.setGenre(g);
		return t;
	}

	@Test
	public void fullLoadWhenStaleOrForced() {
		loadAll();
		DatabaseManager d = db();
		assertEquals(4, d.loadVODStreamsFromDB("-1").size());
		assertEquals(2, d.loadSeriesHeadersFromDB("-1").size());
		assertEquals(4, d.getTVLiveStreamFromDB("-1").size());
		assertEquals("Demo News", d.loadEPGFromDB("news.demo").getFirst().getDisplayName());
		// After a full load the series-as-genre switch is off and PROCESSING is back to no, with
		// the load date recorded.
		assertEquals("off", d.retrieveConfigItem("config_series_genre"));
		assertEquals("no", d.retrieveConfigItem("PROCESSING"));
		assertNotNull(d.retrieveConfigItem("LPDATE"));
		int mark = panel.requests().size();
		// Right after a load the date is fresh, so the check makes no API calls.
		run(task(Command.CHECK_ALL_DATA, -1));
		assertFalse(since(mark).stream().anyMatch(l -> l.contains(".php?")));
		// An old load date makes the same command reload everything; the trailing space in the
		// match ends the action before the logged status code.
		d.storeConfigItem("LPDATE", "01/01/2020");
		run(task(Command.CHECK_ALL_DATA, -1));
		assertTrue(since(mark).toString(), since(mark).stream().anyMatch(l -> l.contains("action=get_vod_streams ")));
		assertTrue(since(mark).stream().anyMatch(l -> l.startsWith("GET /xmltv.php")));
		assertNotEquals("01/01/2020", d.retrieveConfigItem("LPDATE"));
	}

	@Test
	public void wipeRebuild() {
		loadAll();
		// A stray genre row, a missing film and a changed setting are all undone by the rebuild.
		sql("INSERT INTO VOD_GENRE VALUES('Old', '101')");
		sql("DELETE FROM VOD_MOVIES WHERE stream_id = '103'");
		db().storeConfigItem("bubbleus", "on");
		run(task(Command.WIPE_REBUILD_DB, -1));
		assertEquals(0, db().getUniqueGenres().size());
		assertEquals(4, db().loadVODStreamsFromDB("-1").size());
		assertEquals("off", db().retrieveConfigItem("bubbleus"));
	}

	@Test
	public void categories() {
		loadAll();
		assertEquals("1,2", cats(Command.VOD_CATEGORIES, -1));
		assertEquals("11,12", cats(Command.SERIES_CATEGORIES, -1));
		assertEquals("21,22", cats(Command.TV_CATEGORIES, -1));
		// Catchup categories list only categories with a stream that has tv_archive set; switching
		// 303 off leaves only 21.
		assertEquals("21,22", cats(Command.CATCHUP_TV_CATEGORIES, -1));
		sql("UPDATE TV_LIVE_STREAMS SET tv_archive = '0' WHERE stream_id = '303'");
		assertEquals("21", cats(Command.CATCHUP_TV_CATEGORIES, -1));
		// With config_series_genre on, series categories become genre names and the task sets
		// SERIES_AS_GENRE to true.
		db().storeConfigItem("config_series_genre", "on");
		pa4158133.SERIES_AS_GENRE = false;
		assertEquals("Documentary,Drama,Nature", cats(Command.SERIES_CATEGORIES, -1));
		assertTrue(pa4158133.SERIES_AS_GENRE);
	}

	@Test
	public void filmLists() {
		loadAll();
		assertEquals("101,102", films(task(Command.VOD_STREAMS, 1)));
		assertEquals("101,102,103,104", films(task(Command.VOD_STREAMS, -1)));
		DataRetrieveTask recent = task(Command.VOD_STREAMS, -1);
		recent.setRetrieveRecentData(true);
		// Recent films use the default window, giving 103 and 102 newest first; a
		// recentlyaddedtime of 60 widens it to include 101.
		assertEquals("103,102", films(recent));
		db().storeConfigItem("recentlyaddedtime", "60");
		recent = task(Command.VOD_STREAMS, -1);
		recent.setRetrieveRecentData(true);
		assertEquals("103,102,101", films(recent));
		// The first column is the favourites kind, 1 for films, 2 for series and 3 for TV, as the
		// DB_FAVOURITES constants select; rows of another kind never appear, so 201 under kind 1
		// and 101 under kind 3 are left out.
		sql("INSERT INTO FAVOURITES VALUES(1, '104'), (1, '102'), (2, '202'), (3, '303'), (3, '101'), (1, '201')");
		assertEquals("104,102", films(task(Command.FAVOURITES_VOD, pa4158133.DB_FAVOURITES_VOD)));
		assertEquals("202", series(task(Command.FAVOURITES_SERIES, pa4158133.DB_FAVOURITES_SERIES)));
		assertEquals("303", live(Command.FAVOURITES_TV, pa4158133.DB_FAVOURITES_TV));
	}

	@Test
	public void genresFromBasicsFile() throws Exception {
		loadAll();
		// Writes a tab-separated basics file with a header row; LOAD_GENRES maps its genres onto
		// films.
		Files.write(new File(path(), "basics.tsv").toPath(), String.join("\n",
				"tconst\ttitleType\tprimaryTitle\toriginalTitle\tisAdult\tstartYear\tendYear\truntimeMinutes\tgenres",
				"tt1\tmovie\tNight Chase\tNight Chase\t0\t1995\t\\N\t90\tAction,Thriller",
				"tt2\tmovie\tNight Chase\tNight Chase\t0\t2005\t\\N\t90\tHorror",
				"tt3\tmovie\tIron Harbour\tIron Harbour\t0\t2017\t\\N\t90\tDrama",
				"tt4\tmovie\tGarden Party\tGarden Party\t0\t2021\t\\N\t90\t\\N").getBytes());
		run(task(Command.LOAD_GENRES, -1));
		// Only the 1995 Night Chase row matches film 101, named Night Chase (1995), so Thriller
		// finds it while the 2005 row's Horror finds nothing.
		assertEquals("101", films(genre(Command.VOD_STREAMS_GENRES, "Thriller")));
		assertEquals("", films(genre(Command.VOD_STREAMS_GENRES, "Horror")));
		db().storeConfigItem("config_genre", "on");
		// With config_genre on, film categories become the sorted genres of matched rows; a \N
		// genre adds none.
		assertEquals("Action,Drama,Thriller", cats(Command.VOD_CATEGORIES, -1));
	}

	@Test
	public void vodInfoWithPositionAndWatched() {
		loadAll();
		// The first element is the VodInfo and the last is the stored position, null until one is
		// set.
		run(task(Command.VOD_INFO, 101));
		VodInfo info = (VodInfo) result.getFirst();
		assertEquals("Night Chase (1995)", info.getName());
		assertEquals("Tr41lerDemo", info.getYoutube_trailer());
		assertNull(result.getLast());
		assertNull(info.getWatched());
		// Positions are keyed by type as well as by film, so asking under series finds nothing.
		DataRetrieveTask set = task(Command.SET_STREAM_POSITION, -1);
		set.setPositionInformation(5000L, "movie", info);
		run(set);
		DataRetrieveTask get = task(Command.GET_STREAM_POSITION, -1);
		get.setPositionInformation(null, "movie", info);
		assertEquals(Long.valueOf(5000), run(get).getPositionAsLong());
		get = task(Command.GET_STREAM_POSITION, -1);
		get.setPositionInformation(null, "series", info);
		assertNull(run(get).getPositionAsLong());
		// Once a position exists, VOD_INFO returns it and marks the film as watched.
		run(task(Command.VOD_INFO, 101));
		assertEquals(5000L, result.getLast());
		assertEquals("true", ((VodInfo) result.getFirst()).getWatched());
		// An unknown id yields a null VodInfo.
		run(task(Command.VOD_INFO, 999));
		assertNull(result.getFirst());
		// configured for https, which cannot be reached: the http fallback's reply is read
		user.setProtocol("https");
		user.setHttps_port("1");
		run(task(Command.VOD_INFO, 101));
		assertEquals("101", ((VodInfo) result.getFirst()).getStream_id());
	}

	@Test
	public void seriesListsAndInfo() {
		loadAll();
		assertEquals("201", series(task(Command.SERIES, 11)));
		assertEquals("201,202", series(task(Command.SERIES, -1)));
		assertEquals("202", series(genre(Command.SERIES_GENRES, "Nature")));
		// The row (2, 202, 2001) belongs to another series, so only 2002 of series 201 shows as
		// watched.
		sql("INSERT INTO WATCHEDITEMS VALUES(2, '201', '2002'), (2, '202', '2001')");
		run(task(Command.SERIES_INFO, 201));
		@SuppressWarnings("unchecked") LinkedList<SeriesSeason> seasons = result;
		assertEquals("1,2", seasons.stream().map(SeriesSeason::getSeason).collect(Collectors.joining(",")));
		assertEquals("2001-,2002+,2003-", seasons.stream().flatMap(s -> s.getSeriesDetailList().stream())
				.map(e -> e.getId() + (e.isWatched() ? "+" : "-")).collect(Collectors.joining(",")));
	}

	@Test
	public void liveAndCatchup() {
		loadAll();
		assertEquals("301,302", live(Command.TV_LIVE_STREAMS, 21));
		assertEquals("301,302,303,304", live(Command.TV_LIVE_STREAMS, -1));
		// Catchup lists only streams with an archive: 301 and 303 overall, and only 303 in
		// category 22.
		assertEquals("301,303", live(Command.CATCHUP_TV_STREAMS, -1));
		assertEquals("303", live(Command.CATCHUP_TV_STREAMS, 22));
		// Catchup data for 301 comes from the news.demo guide; which programme is current depends
		// on the clock, so only its fields are checked.
		run(task(Command.CATCHUP_DATA_TABLE, 301));
		EPGEntry e = (EPGEntry) result.getFirst();
		assertEquals("news.demo", e.getChannel());
		assertTrue(List.of("Morning Headlines", "Business Hour", "Weather").contains(e.getTitle()));
		assertTrue(e.getDescription().endsWith("."));
		assertTrue(e.getEndTimeLong() > e.getStartTimeLong());
	}

	@Test
	public void epgFromPanelAndFromDatabase() {
		// This test skips loadAll; TV_EPG alone stores the guide, and the first sport entry covers
		// the current time.
		run(task(Command.TV_EPG, -1));
		EPGChannel ch = db().loadEPGFromDB("sport.demo").getFirst();
		long now = System.currentTimeMillis();
		EPGEntry first = ch.getEntries().getFirst();
		assertTrue(first.getStartTimeLong() <= now && now < first.getEndTimeLong());
		assertEquals("Sport One", ch.getDisplayName());
		DatabaseManager d = db();
		// Entries are stored inside the connection and transaction opened here, which are closed
		// before the task reads them.
		d.createConnectionAndTransaction();
		EPGChannel c = new EPGChannel();
		c.setId("7");
		c.setDisplayName("Seven");
		d.storeEPGChannel(c);
		String[][] progs = {{"Old", "20000101000000 +0000", "20000101010000 +0000"}, {"Later", "20990101010000 +0000", "20990101020000 +0000"},
				{"Now", "20000101000000 +0000", "20990101010000 +0000"}};
		for (String[] p : progs) {
			EPGEntry e = new EPGEntry();
			e.setChannel("7");
			e.setTitle(p[0]);
			e.setStart(p[1]);
			e.setStop(p[2]);
			d.storeEPGEntry(e);
		}
		d.disconnectEPGConnection();
		// Reading channel 7 drops the programme that has already ended and returns the rest by
		// start time, Now before Later.
		run(task(Command.TV_FROM_DB_EPG, 7));
		assertEquals("Now,Later", ((EPGChannel) result.getFirst()).getEntries().stream().map(EPGEntry::getTitle).collect(Collectors.joining(",")));
	}

	@Test
	public void loadUser() {
		int mark = panel.requests().size();
		// The bad port is replaced by the one the panel reports, and the same user object is
		// returned.
		user.setHttps_port("1");
		run(task(Command.LOAD_USER, -1));
		assertSame(user, result.getFirst());
		assertEquals("18443", user.getHttps_port());
		assertTrue(since(mark).contains("GET /player_api.php?username=demo&password=**** 200"));
	}

	@Test
	public void remoteConfig() {
		// Clears the static settings so the first load starts from nothing.
		pa4158133.LAF_DOMAINS = null;
		pa4158133.CURRENT_DOMAIN = null;
		pa4158133.LAF_MOTD = pa4158133.LAF_WELCOME = pa4158133.LAF_USERS_LAST_USED_DOMAIN = null;
		run(task(Command.REMOTE_CONFIG, -1));
		assertEquals("demo", pa4158133.LAF_DOMAINS.getFirst().getDomainName());
		assertEquals("Maintenance on Sunday from 02:00 to 04:00.", pa4158133.LAF_MOTD);
		assertEquals("Welcome to the demo service", pa4158133.LAF_WELCOME);
		assertTrue(pa4158133.LAF_BACKGROUND_IMAGE.endsWith("/img/background1.png"));
		// With no stored user domain, CURRENT_DOMAIN stays null while the general settings load.
		assertNull(pa4158133.CURRENT_DOMAIN);
		// Storing the user with domain demo makes later loads pick that domain.
		UserCredentialsTask store = new UserCredentialsTask(this);
		store.setPath(path());
		store.setDomain("demo");
		store.setType(UserCredentialsTask.TaskType.STOREUSER);
		run(store);
		String bgs = "";
		for (int i = 0; i < 3; i++) {
			run(task(Command.REMOTE_CONFIG, -1));
			bgs += pa4158133.LAF_BACKGROUND_IMAGE.replaceAll(".*/", "") + ",";
		}
		// Each load moves the background on through the domain's two images and wraps back to the
		// first.
		assertEquals("demo-bg1.png,demo-bg2.png,demo-bg1.png,", bgs);
		assertSame(pa4158133.LAF_DOMAINS.getFirst(), pa4158133.CURRENT_DOMAIN);
		assertTrue(pa4158133.LAF_LOGO.endsWith("/img/demo-logo.png"));
		assertEquals("#203040", pa4158133.LAF_BACKGROUND_COLOUR);
		pa4158133.LAF_DOMAINS = null;
		pa4158133.CURRENT_DOMAIN = null;
		pa4158133.LAF_LOGO = null;
		// With the panel failing with 503, the load still fills CURRENT_DOMAIN, the logo and the
		// background, and the rotation goes on to bg2; the finally ends the failure so other tests
		// are unaffected.
		panel.fail(503);
		try {
			run(task(Command.REMOTE_CONFIG, -1));
		} finally {
			panel.fail(0);
		}
		LafDomain dm = pa4158133.CURRENT_DOMAIN;
		assertEquals("127.0.0.1", dm.getDomain());
		assertEquals(2, dm.getAdverts().size());
		assertTrue(dm.isShowtv() && !dm.isM3u8());
		assertTrue(pa4158133.LAF_LOGO.endsWith("/img/demo-logo.png"));
		assertTrue(pa4158133.LAF_BACKGROUND_IMAGE.endsWith("/img/demo-bg2.png"));
	}

	@Test
	public void linkChecks() {
		DataRetrieveTask t = task(Command.CHECK_URL, -1);
		t.setYoutubeLink("http://127.0.0.1:18080/config/motd.json");
		run(t);
		// CHECK_URL gives true for a path the panel serves and false for /none.
		assertEquals(true, result.getFirst());
		t = task(Command.CHECK_URL, -1);
		t.setYoutubeLink("http://127.0.0.1:18080/none");
		run(t);
		assertEquals(false, result.getFirst());
		// keeps the lookup on this machine: no route to any https host
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		try {
			t = task(Command.CHECK_YOUTUBE_LINK, -1);
			t.setYoutubeLink("Tr41lerDemo");
			run(t);
		} finally {
			// Clearing the proxy settings in finally keeps them from reaching other tests.
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
		// With no route out, the YouTube check writes false to output.
		assertEquals("false", output);
	}

	@Test
	public void replaceApp() throws Exception {
		// The update is saved as 2.0.apk in the external files directory, and newUrl holds its
		// path.
		run(task(Command.REPLACE_APP, -1));
		File f = new File(host.getExternalFilesDir(null), "2.0.apk");
		assertEquals(f.getAbsolutePath(), newUrl);
		assertEquals("PK demo update 2.0", new String(Files.readAllBytes(f.toPath())));
	}

	@Test
	public void vpnJobs() {
		run(task(Command.GET_VPN_DATA, -1));
		@SuppressWarnings("unchecked") LinkedList<VpnServer> servers = result;
		assertEquals("demo-london,demo-amsterdam", servers.stream().map(VpnServer::getName).collect(Collectors.joining(",")));
		DataRetrieveTask t = task(Command.GET_VPN_CONFIG, -1);
		// The config is fetched from the last server's url.
		t.setUrlPath(servers.getLast().getUrl());
		run(t);
		assertEquals("client\ndev tun\nproto tcp\nremote 127.0.0.1 443\nauth-user-pass\n", output);
		p50fae44a screen = Robolectric.buildActivity(p50fae44a.class).setup().get();
		// Propagating needs an activity for its toast; the same username and password are stored
		// under each server's name.
		t = new DataRetrieveTask(this, path(), user, screen, Command.PROPAGATE_VPN_DETAILS, -1);
		t.setVPNServers(servers);
		t.setUsername("vu");
		t.setPassword("vp");
		run(t);
		assertEquals("Details stored", ShadowToast.getTextOfLatestToast());
		assertEquals("vu", db().retrieveConfigItem("VPN_USERNAME", "demo-london"));
		assertEquals("vp", db().retrieveConfigItem("VPN_PASSWORD", "demo-amsterdam"));
	}
}
