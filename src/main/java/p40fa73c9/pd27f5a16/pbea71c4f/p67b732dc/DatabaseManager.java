/*
 * Stores the panel's lists and the user's own state in SQLite and rebuilds model objects from the
 * rows. Store methods replace a whole table from a list, while load methods read rows back as text
 * in stored order (rowid) or through favourites, genre or category filters. Configuration, stream
 * positions, favourites and watched rows are kept across reloads; the other tables are dropped by
 * recreateAllTables. Watched state, favourites and positions are keyed by a type plus an id, so
 * films, series and live channels share each table.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGEntry;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.TVLiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

/**
 * The app's database: the file "vod" under the path given by setThePath, else under
 * pa4158133.thePath. Every open creates the tables that are missing. Each call opens and closes
 * the file, except the EPG load, which holds one connection and transaction from
 * createConnectionAndTransaction to disconnectEPGConnection.
 */
public class DatabaseManager {
	// The first CONTENT_TABLES hold what a reload brings back; recreateAllTables() drops only those.
	private static final String[][] TABLES = {
			{pa4158133.DB_VOD_CATEGORIES_TABLE, "category_id VARCHAR, category_name VARCHAR"},
			{pa4158133.DB_SERIES_CATEGORIES_TABLE, "category_id VARCHAR, category_name VARCHAR"},
			{pa4158133.DB_TV_CATEGORIES_TABLE, "category_id VARCHAR, category_name VARCHAR"},
			{pa4158133.DB_VOD_MOVIES_TABLE, "stream_id VARCHAR, name VARCHAR, stream_icon VARCHAR, rating VARCHAR, added VARCHAR, category_id VARCHAR, extension VARCHAR, year VARCHAR"},
			{pa4158133.DB_VOD_GENRE, "genre VARCHAR, stream_id VARCHAR, PRIMARY KEY(genre, stream_id)"},
			{pa4158133.DB_SERIES_HEADERS_TABLE, "series_id VARCHAR, name VARCHAR, cover VARCHAR, plot VARCHAR, genre VARCHAR, category_id VARCHAR"},
			{pa4158133.DB_SERIES_GENRE_TABLE, "genre VARCHAR, series_id VARCHAR, PRIMARY KEY(genre, series_id)"},
			{pa4158133.DB_TV_LIVE_STREAMS, "stream_id VARCHAR, name VARCHAR, epg_channel_id VARCHAR, stream_icon VARCHAR, category_id VARCHAR, tv_archive VARCHAR"},
			{pa4158133.DB_TV_CHANNELS_NEW, "id VARCHAR PRIMARY KEY, display_name VARCHAR, icon VARCHAR"},
			{pa4158133.DB_TV_CHANNELS_EPG, "channel VARCHAR, start VARCHAR, stop VARCHAR, title VARCHAR, description VARCHAR, start_ms INTEGER, stop_ms INTEGER, PRIMARY KEY(channel, start)"},
			{pa4158133.DB_UPDATESTAMP_TABLE, "lastupdate VARCHAR"},
			{pa4158133.DB_CONFIGURATION_TABLE, "key VARCHAR, value VARCHAR, domain VARCHAR, UNIQUE(key, domain)"},
			{pa4158133.DB_STREAM_POSITION_TABLE, "type VARCHAR, stream_id VARCHAR, position INTEGER, PRIMARY KEY(type, stream_id)"},
			{pa4158133.DB_FAVOURITES_TABLE, "type INTEGER, stream_id VARCHAR, PRIMARY KEY(type, stream_id)"},
			{pa4158133.DB_WATCHED_TABLE, "type INTEGER, stream_id VARCHAR, item_id VARCHAR, PRIMARY KEY(type, stream_id, item_id)"}};
	/**
	 * TABLES[0] to TABLES[10] run from the category tables to the update stamp; the four after
	 * them hold the user's own data, so moving an entry across this index changes what a reload
	 * wipes.
	 */
	private static final int CONTENT_TABLES = 11;
	// Domain of the settings every screen shares; UserCredentialsTask keeps its own rows under "lastused".
	private static final String ALL = "all";
	/**
	 * Joins FAVOURITES on the given id column of m; ordering by f.rowid lists favourites in the
	 * order their rows were stored.
	 */
	private static final String FAVOURITE = "JOIN FAVOURITES f ON f.stream_id = m.%s WHERE f.type = ? ORDER BY f.rowid";
	/**
	 * Captures the text between single quotes, e.g. "('12','15')" yields 12 and 15.
	 */
	private static final Pattern QUOTED = Pattern.compile("'([^']*)'");

	private String thePath;
	private p8f9bfe9d user;
	/**
	 * Set only from createConnectionAndTransaction until disconnectEPGConnection; storeEPGChannel
	 * and storeEPGEntry only work inside that span.
	 */
	private SQLiteDatabase epgDB;
	private SQLiteStatement epgChannel;
	private SQLiteStatement epgEntry;

	public void setThePath(String thePath) { this.thePath = thePath; }

	public void setUser(p8f9bfe9d user) { this.user = user; }

	private SQLiteDatabase open() {
		// Every call runs CREATE TABLE IF NOT EXISTS for all fifteen tables, so a new or wiped
		// file is usable at once.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(thePath != null ? thePath : pa4158133.thePath, "vod"), null);
		for (String[] table : TABLES) {
			db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s(%s)", table[0], table[1]));
		}
		return db;
	}

	private LinkedList<String[]> query(String sql, String... args) {
		LinkedList<String[]> rows = new LinkedList<String[]>();
		SQLiteDatabase db = open();
		// The try closes the cursor before the finally closes the connection; all rows are copied
		// first, so callers never hold an open cursor.
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				String[] row = new String[c.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					// Every column comes back as text, INTEGER ones included, e.g. a position of
					// 90000 as "90000".
					row[i] = c.getString(i);
				}
				rows.add(row);
			}
		} finally {
			db.close();
		}
		return rows;
	}

	private void write(String sql, Object... args) {
		SQLiteDatabase db = open();
		try {
			db.execSQL(sql, args);
		} finally {
			db.close();
		}
	}

	private static void insert(SQLiteStatement statement, Object... values) {
		// Clearing first lets one compiled statement be reused for every row; bind indexes start
		// at 1.
		statement.clearBindings();
		for (int i = 0; i < values.length; i++) {
			DatabaseUtils.bindObjectToProgram(statement, i + 1, values[i]);
		}
		statement.executeInsert();
	}

	// Replaces the whole content of table with rows, in one transaction.
	private void replace(String table, LinkedList<Object[]> rows) {
		SQLiteDatabase db = open();
		// If anything inside throws, endTransaction runs without the success mark and the table
		// keeps its old content.
		db.beginTransactionNonExclusive();
		try {
			db.delete(table, null, null);
			if (!rows.isEmpty()) {
				// The placeholder count comes from the first row, e.g. 8 for VOD_MOVIES gives
				// VALUES(?,?,?,?,?,?,?,?); every row must have that length. OR REPLACE makes a
				// duplicate primary key keep the later row instead of failing the whole replace.
				SQLiteStatement statement = db.compileStatement(String.format("INSERT OR REPLACE INTO %s VALUES(%s)", table, TextUtils.join(",", Collections.nCopies(rows.getFirst().length, "?"))));
				for (Object[] row : rows) {
					insert(statement, row);
				}
				statement.close();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public void recreateAllTables() {
		recreateAllTables(false);
	}

	public void recreateAllTables(boolean keepExisting) {
		SQLiteDatabase db = open();
		// With keepExisting true only open() runs, which just creates missing tables.
		if (!keepExisting) {
			for (int i = 0; i < CONTENT_TABLES; i++) {
				// open() has just created every table, so this DROP always finds one to drop.
				db.execSQL("DROP TABLE " + TABLES[i][0]);
				db.execSQL(String.format("CREATE TABLE %s(%s)", TABLES[i][0], TABLES[i][1]));
			}
		}
		db.close();
	}

	public String retrieveConfigItem(String key) {
		return retrieveConfigItem(key, ALL);
	}

	public String retrieveConfigItem(String key, String domain) {
		// null when no row exists for key in that domain.
		LinkedList<String[]> rows = query("SELECT value FROM CONFIGURATION WHERE key = ? AND domain = ?", key, domain);
		return rows.isEmpty() ? null : rows.getFirst()[0];
	}

	public void storeConfigItem(String key, String value) {
		// UNIQUE(key, domain) lets OR REPLACE overwrite the previous value of the same key.
		write("INSERT OR REPLACE INTO CONFIGURATION VALUES(?,?,?)", key, value, ALL);
	}

	public String formatDate(Date date) {
		// Uses the device's default locale and time zone.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
	}

	public void updateLastUpdate(String lastUpdate) {
		LinkedList<Object[]> rows = new LinkedList<Object[]>();
		rows.add(new Object[]{lastUpdate});
		// The table holds exactly this one row afterwards.
		replace(pa4158133.DB_UPDATESTAMP_TABLE, rows);
	}

	private static String categoryTable(String table) {
		// Table names cannot be bound as ? parameters, so only the three category tables are
		// accepted here; any other name throws IllegalArgumentException.
		if (!Arrays.asList(pa4158133.DB_VOD_CATEGORIES_TABLE, pa4158133.DB_SERIES_CATEGORIES_TABLE, pa4158133.DB_TV_CATEGORIES_TABLE).contains(table)) {
			throw new IllegalArgumentException(table);
		}
		return table;
	}

	private static boolean all(String categoryId) {
		// null or "-1" selects every category.
		return categoryId == null || categoryId.equals("-1");
	}

	private LinkedList<Category> categories(String sql, String... args) {
		LinkedList<Category> list = new LinkedList<Category>();
		for (String[] r : query(sql, args)) {
			Category category = new Category();
			category.setCategory_id(r[0]);
			category.setCategory_name(r[1]);
			list.add(category);
		}
		return list;
	}

	public LinkedList<Category> loadCategoriesFromDB(String table) {
		return categories(String.format("SELECT category_id, category_name FROM %s ORDER BY rowid", categoryTable(table)));
	}

	public void dbStoreCategories(LinkedList<Category> categories, String table) {
		LinkedList<Object[]> rows = new LinkedList<Object[]>();
		for (Category c : categories) {
			rows.add(new Object[]{c.getCategory_id(), c.getCategory_name()});
		}
		replace(categoryTable(table), rows);
	}

	public LinkedList<Category> getUniqueGenres() {
		// genre is selected twice so each Category gets it as both id and name.
		return categories("SELECT DISTINCT genre, genre FROM VOD_GENRE ORDER BY genre");
	}

	public LinkedList<Category> getUniqueSeriesGenres() {
		return categories("SELECT DISTINCT genre, genre FROM SERIES_GENRE ORDER BY genre");
	}

	public LinkedList<Category> getCatchupTVCategories() {
		// Only categories with at least one archived stream, in stored order.
		return categories("SELECT category_id, category_name FROM TV_CATEGORIES WHERE category_id IN (SELECT category_id FROM TV_LIVE_STREAMS WHERE tv_archive = '1') ORDER BY rowid");
	}

	private LinkedList<VodMovie> vods(String where, String... args) {
		LinkedList<VodMovie> list = new LinkedList<VodMovie>();
		// m.* returns columns in TABLES order, which the r indexes rely on.
		for (String[] r : query("SELECT m.* FROM VOD_MOVIES m " + where, args)) {
			VodMovie vod = new VodMovie();
			vod.setStream_id(r[0]);
			vod.setName(r[1]);
			vod.setStream_icon(r[2]);
			vod.setRating(r[3]);
			vod.setAdded(r[4]);
			vod.setCategory_id(r[5]);
			vod.setExtension(r[6]);
			vod.setYear(r[7]);
			list.add(vod);
		}
		return list;
	}

	public void dbStoreVODMovies(LinkedList<VodMovie> movies) {
		LinkedList<Object[]> rows = new LinkedList<Object[]>();
		for (VodMovie m : movies) {
			rows.add(new Object[]{m.getStream_id(), m.getName(), m.getStream_icon(), m.getRating(), m.getAdded(), m.getCategory_id(), m.getExtension(), m.getYear()});
		}
		replace(pa4158133.DB_VOD_MOVIES_TABLE, rows);
	}

	public LinkedList<VodMovie> loadVODStreamsFromDB(String categoryId) {
		return all(categoryId) ? vods("ORDER BY m.rowid") : vods("WHERE m.category_id = ? ORDER BY m.rowid", categoryId);
	}

	public LinkedList<VodMovie> loadVODStreamsFromDB(int favouritesType) {
		// favouritesType is passed as text; f.type has INTEGER affinity, so it compares as a
		// number.
		return vods(String.format(FAVOURITE, "stream_id"), String.valueOf(favouritesType));
	}

	public LinkedList<VodMovie> loadVODStreamsOnGenreFromDB(String genre) {
		return vods("WHERE m.stream_id IN (SELECT stream_id FROM VOD_GENRE WHERE genre = ?) ORDER BY m.rowid", genre);
	}

	// Films added within the last "recentlyaddedtime" days (7 when unset), newest first.
	public LinkedList<VodMovie> dbRetrieveVODMoviesRecent() {
		String days = retrieveConfigItem(pa4158133.CONFIG_DAYS_FOR_MOST_RECENT);
		// Example: days "3" gives since = now in seconds minus 259200; unset or non-numeric text
		// falls back to 7 days, 604800 seconds.
		long since = System.currentTimeMillis() / 1000 - (days != null && days.trim().matches("\\d+") ? Long.parseLong(days.trim()) : 7) * 86400;
		// added is VARCHAR, so without the casts it would compare as text and "99" would count as
		// later than "1700000000"; added text that is not a number casts to 0 and drops out.
		return vods("WHERE CAST(m.added AS INTEGER) >= CAST(? AS INTEGER) ORDER BY CAST(m.added AS INTEGER) DESC", String.valueOf(since));
	}

	public void storeGenres(LinkedList<VodGenre> genres) {
		LinkedList<Object[]> rows = new LinkedList<Object[]>();
		for (VodGenre g : genres) {
			rows.add(new Object[]{g.getGenre(), g.getStreamId()});
		}
		// The (genre, stream_id) key makes a pair listed twice keep one row.
		replace(pa4158133.DB_VOD_GENRE, rows);
	}

	private LinkedList<SeriesHeader> series(String where, String... args) {
		LinkedList<SeriesHeader> list = new LinkedList<SeriesHeader>();
		for (String[] r : query("SELECT m.* FROM SERIES_HEADERS m " + where, args)) {
			SeriesHeader header = new SeriesHeader();
			header.setSeries_id(r[0]);
			header.setName(r[1]);
			header.setCover(r[2]);
			header.setPlot(r[3]);
			header.setGenre(r[4]);
			header.setCategory_id(r[5]);
			list.add(header);
		}
		return list;
	}

	public void dbStoreSeriesHeaders(LinkedList<SeriesHeader> headers) {
		LinkedList<Object[]> rows = new LinkedList<Object[]>();
		for (SeriesHeader h : headers) {
			rows.add(new Object[]{h.getSeries_id(), h.getName(), h.getCover(), h.getPlot(), h.getGenre(), h.getCategory_id()});
		}
		replace(pa4158133.DB_SERIES_HEADERS_TABLE, rows);
	}

	// A header's genre text such as "Drama, Crime" or "Drama / Crime" gives one row per genre.
	public void dbStoreSeriesGenres(LinkedList<SeriesHeader> headers) {
		LinkedList<Object[]> rows = new LinkedList<Object[]>();
		for (SeriesHeader h : headers) {
			if (h.getGenre() == null) {
				// Headers without genre text add no rows.
				continue;
			}
			// Example: "Drama, Crime / Thriller" gives Drama, Crime and Thriller; empty pieces
			// such as those from ", ," are skipped, and a genre repeated in one header keeps a
			// single row via the primary key.
			for (String genre : h.getGenre().split("[,/]")) {
				if (genre.trim().length() > 0) {
					rows.add(new Object[]{genre.trim(), h.getSeries_id()});
				}
			}
		}
		replace(pa4158133.DB_SERIES_GENRE_TABLE, rows);
	}

	public LinkedList<SeriesHeader> loadSeriesHeadersFromDB(String categoryId) {
		return all(categoryId) ? series("ORDER BY m.rowid") : series("WHERE m.category_id = ? ORDER BY m.rowid", categoryId);
	}

	public LinkedList<SeriesHeader> loadSeriesHeadersFromDB(int favouritesType) {
		return series(String.format(FAVOURITE, "series_id"), String.valueOf(favouritesType));
	}

	public LinkedList<SeriesHeader> loadSeriesHeadersByGenreFromDB(String genre) {
		return series("WHERE m.series_id IN (SELECT series_id FROM SERIES_GENRE WHERE genre = ?) ORDER BY m.rowid", genre);
	}

	private LinkedList<TVLiveStream> live(String where, String... args) {
		LinkedList<TVLiveStream> list = new LinkedList<TVLiveStream>();
		for (String[] r : query("SELECT m.* FROM TV_LIVE_STREAMS m " + where, args)) {
			TVLiveStream stream = new TVLiveStream();
			stream.setStreamId(r[0]);
			stream.setName(r[1]);
			stream.setEpgChannelId(r[2]);
			stream.setStreamIcon(r[3]);
			stream.setCategoryId(r[4]);
			stream.setTvArchive(r[5]);
			list.add(stream);
		}
		return list;
	}

	public void storeLiveStreams(LinkedList<TVLiveStream> streams) {
		LinkedList<Object[]> rows = new LinkedList<Object[]>();
		for (TVLiveStream s : streams) {
			rows.add(new Object[]{s.getStreamId(), s.getName(), s.getEpgChannelId(), s.getStreamIcon(), s.getCategoryId(), s.getTvArchive()});
		}
		replace(pa4158133.DB_TV_LIVE_STREAMS, rows);
	}

	public LinkedList<TVLiveStream> getTVLiveStreamFromDB(String categoryId) {
		return all(categoryId) ? live("ORDER BY m.rowid") : live("WHERE m.category_id = ? ORDER BY m.rowid", categoryId);
	}

	public LinkedList<TVLiveStream> getTVLiveStreamFromDB(int favouritesType) {
		return live(String.format(FAVOURITE, "stream_id"), String.valueOf(favouritesType));
	}

	public LinkedList<TVLiveStream> getCatchupTVLiveStreamFromDB(String categoryId) {
		// Matches the "1" ApiParser stores for archived streams.
		return all(categoryId) ? live("WHERE m.tv_archive = '1' ORDER BY m.rowid") : live("WHERE m.tv_archive = '1' AND m.category_id = ? ORDER BY m.rowid", categoryId);
	}

	// Starts an EPG load: the stored channels and programmes are replaced by what the handler stores.
	public void createConnectionAndTransaction() {
		// The deletes run inside the transaction, so the old EPG stays visible until
		// disconnectEPGConnection commits.
		epgDB = open();
		epgDB.beginTransactionNonExclusive();
		epgDB.delete(pa4158133.DB_TV_CHANNELS_NEW, null, null);
		epgDB.delete(pa4158133.DB_TV_CHANNELS_EPG, null, null);
		epgChannel = epgDB.compileStatement("INSERT OR REPLACE INTO TV_CHANNELS_NEW VALUES(?,?,?)");
		epgEntry = epgDB.compileStatement("INSERT OR REPLACE INTO TV_CHANNELS_EPG VALUES(?,?,?,?,?,?,?)");
	}

	public void storeEPGChannel(EPGChannel channel) {
		insert(epgChannel, channel.getId(), channel.getDisplayName(), channel.getIcon());
	}

	public void storeEPGEntry(EPGEntry entry) {
		// A second programme with the same channel and start replaces the first.
		insert(epgEntry, entry.getChannel(), entry.getStart(), entry.getStop(), entry.getTitle(), entry.getDescription(), entry.getStartTimeLong(), entry.getEndTimeLong());
	}

	public void disconnectEPGConnection() {
		// Statements close before the connection; the transaction is always marked successful, so
		// everything stored since the start is committed.
		epgChannel.close();
		epgEntry.close();
		epgDB.setTransactionSuccessful();
		epgDB.endTransaction();
		epgDB.close();
		epgDB = null;
	}

	public LinkedList<EPGChannel> loadEPGFromDB(String channelId) {
		return loadEPGFromDB(channelId, true);
	}

	// The channel (when stored) with its programmes ordered by start: those not yet over, or all when fromNow is false.
	public LinkedList<EPGChannel> loadEPGFromDB(String channelId, boolean fromNow) {
		LinkedList<EPGChannel> list = new LinkedList<EPGChannel>();
		// A null channel returns an empty list without opening the database.
		if (channelId == null) {
			return list;
		}
		for (String[] r : query("SELECT id, display_name, icon FROM TV_CHANNELS_NEW WHERE id = ?", channelId)) {
			EPGChannel channel = new EPGChannel();
			channel.setId(r[0]);
			channel.setDisplayName(r[1]);
			channel.setIcon(r[2]);
			// Without fromNow, Long.MIN_VALUE lets every programme through; the text argument is
			// compared as a number because stop_ms has INTEGER affinity. id is the primary key, so
			// this outer loop runs at most once.
			for (String[] e : query("SELECT channel, start, stop, title, description FROM TV_CHANNELS_EPG WHERE channel = ? AND stop_ms > ? ORDER BY start_ms", channelId, String.valueOf(fromNow ? System.currentTimeMillis() : Long.MIN_VALUE))) {
				EPGEntry entry = new EPGEntry();
				entry.setChannel(e[0]);
				entry.setStart(e[1]);
				entry.setStop(e[2]);
				entry.setTitle(e[3]);
				entry.setDescription(e[4]);
				channel.addEPGEntry(entry);
			}
			list.add(channel);
		}
		return list;
	}

	// Keeps the position per stream type and id; a film played past its start counts as watched.
	public void setStreamPosition(Long position, String type, VodInfo vodInfo) {
		if (position == null || vodInfo == null) {
			return;
		}
		// A position of 0 is stored but does not mark the film watched.
		write("INSERT OR REPLACE INTO STREAM_POSITION VALUES(?,?,?)", type, vodInfo.getStream_id(), position);
		if (position > 0 && "movie".equals(type)) {
			storeWatched(1, vodInfo.getStream_id(), null);
		}
	}

	// null when no position is stored.
	public Long getStreamPosition(String type, VodInfo vodInfo) {
		if (vodInfo == null) {
			return null;
		}
		LinkedList<String[]> rows = query("SELECT position FROM STREAM_POSITION WHERE type = ? AND stream_id = ?", type, vodInfo.getStream_id());
		// The stored INTEGER comes back as text and is parsed here.
		return rows.isEmpty() || rows.getFirst()[0] == null ? null : Long.valueOf(rows.getFirst()[0]);
	}

	// Watched rows: type 1 film (stream id, no item), type 2 series (series id, episode id). Films keep "" as item.
	public void storeWatched(int type, String streamId, String itemId) {
		// Storing "" instead of null matters: SQLite treats NULLs in a primary key as distinct, so
		// a null item would let the same film be stored many times.
		write("INSERT OR REPLACE INTO WATCHEDITEMS VALUES(?,?,?)", type, streamId, itemId == null ? "" : itemId);
	}

	public void removeWatched(int type, String streamId, String itemId) {
		// IFNULL makes rows with a NULL item_id match a null or empty itemId alike.
		write("DELETE FROM WATCHEDITEMS WHERE type = ? AND stream_id = ? AND IFNULL(item_id, '') = ?", type, streamId, itemId == null ? "" : itemId);
	}

	public boolean isWatchedStored(int type, String streamId, String itemId) {
		// type is passed as text; the INTEGER column compares it as a number.
		return !query("SELECT 1 FROM WATCHEDITEMS WHERE type = ? AND stream_id = ? AND IFNULL(item_id, '') = ?", String.valueOf(type), streamId, itemId == null ? "" : itemId).isEmpty();
	}

	// streamIds is an SQL-style list such as "('12','15')"; the result is keyed by the watched
	// episode ids (series) or stream ids (films), each mapped to its stream id.
	public Hashtable<String, String> retrieveWatched(int type, String streamIds) {
		Hashtable<String, String> watched = new Hashtable<String, String>();
		LinkedHashSet<String> ids = new LinkedHashSet<String>();
		// Example: "('12','15','12')" gives ids 12, 15; text without quotes gives none and an
		// empty result without a query.
		Matcher m = QUOTED.matcher(streamIds);
		while (m.find()) {
			ids.add(m.group(1));
		}
		if (ids.isEmpty()) {
			return watched;
		}
		LinkedList<String> args = new LinkedList<String>(ids);
		// type goes first to fill the first ?, e.g. [2, 12, 15] for IN (?,?).
		args.addFirst(String.valueOf(type));
		for (String[] r : query(String.format("SELECT stream_id, item_id FROM WATCHEDITEMS WHERE type = ? AND stream_id IN (%s)", TextUtils.join(",", Collections.nCopies(ids.size(), "?"))), args.toArray(new String[0]))) {
			// Films store "" as item, so their key falls back to the stream id.
			watched.put(TextUtils.isEmpty(r[1]) ? r[0] : r[1], r[0]);
		}
		return watched;
	}

	// Kept as CONFIGURATION rows VPN_USERNAME / VPN_PASSWORD under the server's name as domain.
	public void storeUsernamePasswordAgainstAllVPNs(LinkedList<VpnServer> servers, String username, String password) {
		for (VpnServer server : servers) {
			// Each write opens and closes the file itself, two per server.
			write("INSERT OR REPLACE INTO CONFIGURATION VALUES(?,?,?)", "VPN_USERNAME", username, server.getName());
			write("INSERT OR REPLACE INTO CONFIGURATION VALUES(?,?,?)", "VPN_PASSWORD", password, server.getName());
			// The objects in servers are updated too, so callers see the new credentials without
			// reloading.
			server.setUsername(username);
			server.setPassword(password);
		}
	}
}
