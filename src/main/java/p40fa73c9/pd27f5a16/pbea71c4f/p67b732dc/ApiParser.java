/*
 * Turns reply text into the model objects the database stores, and writes the look-and-feel and
 * message replies straight into pa4158133's static LAF_ fields. Required keys go through
 * getString, getJSONObject or getJSONArray, which throw when a key is missing, while optional text
 * keys pass through opt, so absent or JSON-null values become "" rather than null. Lists keep the
 * reply's order except seasons, which are sorted by number, and categories, which follow the
 * stored order.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesEpisode;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesSeason;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGEntry;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.TVLiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

// Reads the panel's player-API replies and the config server's look-and-feel, message and VPN replies.
// A reply that is not what it should be gives a JSONException (or another exception), never a half-filled result.
public class ApiParser {

	// The categories of the reply. Those already stored (existing) keep their stored order, with the
	// reply's names; the others follow in the reply's order; stored ones the reply no longer has are left out.
	static LinkedList<Category> parseCategories(String json, String table, LinkedList<Category> existing) throws JSONException {
		// Example: stored [B, A] and reply [A, C, B] give [B, A, C]; B and A are moved out of
		// fresh in stored order, and C is what is left.
		JSONArray a = new JSONArray(json);
		LinkedList<Category> fresh = new LinkedList<Category>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Category c = new Category();
			c.setCategory_id(o.getString("category_id"));
			c.setCategory_name(o.getString("category_name"));
			fresh.add(c);
		}
		LinkedList<Category> list = new LinkedList<Category>();
		// With nothing stored the result is the reply's order unchanged.
		if (existing != null) {
			for (Category old : existing) {
				// The loop does not stop at the first match, so every reply entry with a stored id
				// is moved, duplicates included.
				for (Iterator<Category> it = fresh.iterator(); it.hasNext(); ) {
					Category c = it.next();
					if (c.getCategory_id().equals(old.getCategory_id())) {
						list.add(c);
						it.remove();
					}
				}
			}
		}
		list.addAll(fresh);
		return list;
	}

	/**
	 * stream_id and name are required; a film without either throws and no list is returned.
	 */
	static LinkedList<VodMovie> parseVodStreams(String json) throws JSONException {
		// On Android getString also turns numbers into text, so a numeric stream_id arrives as,
		// e.g., "123".
		JSONArray a = new JSONArray(json);
		LinkedList<VodMovie> list = new LinkedList<VodMovie>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			VodMovie v = new VodMovie();
			v.setStream_id(o.getString("stream_id"));
			v.setName(o.getString("name"));
			v.setStream_icon(opt(o, "stream_icon"));
			v.setRating(opt(o, "rating"));
			v.setAdded(opt(o, "added"));
			v.setCategory_id(opt(o, "category_id"));
			v.setExtension(opt(o, "container_extension"));
			list.add(v);
		}
		return list;
	}

	static VodInfo parseVodInfo(String json) throws JSONException {
		// Both info and movie_data must be objects; ids come from movie_data and descriptive text
		// from info.
		JSONObject o = new JSONObject(json);
		JSONObject info = o.getJSONObject("info");
		JSONObject data = o.getJSONObject("movie_data");
		VodInfo v = new VodInfo();
		v.setStream_id(data.getString("stream_id"));
		v.setName(data.getString("name"));
		v.setContainer_extension(opt(data, "container_extension"));
		v.setPlot(opt(info, "plot"));
		v.setGenre(opt(info, "genre"));
		v.setReleasedate(opt(info, "releasedate"));
		v.setRating(opt(info, "rating"));
		v.setMovie_image(opt(info, "movie_image"));
		v.setYoutube_trailer(opt(info, "youtube_trailer"));
		return v;
	}

	// the account reply: where the panel serves this user (address, ports, protocol); a reply without
	// server_info (a refused login) leaves the user as it was
	static void parseUser(String json, p8f9bfe9d user) throws JSONException {
		JSONObject s = new JSONObject(json).getJSONObject("server_info");
		// All four values are read before any setter runs, so a reply missing one throws and
		// leaves the user untouched.
		String[] v = {s.getString("url"), s.getString("port"), s.getString("https_port"), s.getString("server_protocol")};
		user.setUrl(v[0]);
		user.setPort(v[1]);
		user.setHttps_port(v[2]);
		user.setProtocol(v[3]);
	}

	static LinkedList<SeriesHeader> parseSeriesHeaders(String json) throws JSONException {
		JSONArray a = new JSONArray(json);
		LinkedList<SeriesHeader> list = new LinkedList<SeriesHeader>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			SeriesHeader s = new SeriesHeader();
			s.setSeries_id(o.getString("series_id"));
			s.setName(o.getString("name"));
			s.setCover(opt(o, "cover"));
			s.setPlot(opt(o, "plot"));
			s.setGenre(opt(o, "genre"));
			s.setCategory_id(opt(o, "category_id"));
			list.add(s);
		}
		return list;
	}

	// one SeriesSeason per season (in season order) with its episodes; its stream id is the series id
	static LinkedList<SeriesSeason> parseSeriesInfo(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		String seriesId = o.getJSONObject("info").getString("series_id");
		// episodes must be an object keyed by season number, each value an array of episodes.
		JSONObject episodes = o.getJSONObject("episodes");
		ArrayList<Integer> seasons = new ArrayList<Integer>();
		for (Iterator<String> it = episodes.keys(); it.hasNext(); ) {
			// Season keys become integers so they sort numerically: keys "10", "2", "1" give 1, 2,
			// 10, where text order would put 10 second. A key that is not a number throws
			// NumberFormatException.
			seasons.add(Integer.valueOf(it.next()));
		}
		Collections.sort(seasons);
		LinkedList<SeriesSeason> list = new LinkedList<SeriesSeason>();
		for (Integer season : seasons) {
			SeriesSeason s = new SeriesSeason();
			s.setStream_id(seriesId);
			s.setSeason(String.valueOf(season));
			JSONArray a = episodes.getJSONArray(String.valueOf(season));
			for (int i = 0; i < a.length(); i++) {
				JSONObject e = a.getJSONObject(i);
				SeriesEpisode d = new SeriesEpisode();
				d.setId(e.getString("id"));
				d.setEpisode_num(opt(e, "episode_num"));
				// Each episode takes the season of the key it is listed under.
				d.setSeason(String.valueOf(season));
				d.setTitle(opt(e, "title"));
				d.setContainer_extension(opt(e, "container_extension"));
				s.addSeriesDetail(d);
			}
			list.add(s);
		}
		return list;
	}

	static LinkedList<TVLiveStream> parseTVLiveStreams(String json) throws JSONException {
		JSONArray a = new JSONArray(json);
		LinkedList<TVLiveStream> list = new LinkedList<TVLiveStream>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			TVLiveStream t = new TVLiveStream();
			t.setStreamId(o.getString("stream_id"));
			t.setName(o.getString("name"));
			t.setEpgChannelId(opt(o, "epg_channel_id"));
			t.setStreamIcon(opt(o, "stream_icon"));
			t.setCategoryId(opt(o, "category_id"));
			// Only a tv_archive of exactly 1 gives "1"; missing, 0 or other values give "0", so
			// the tv_archive = '1' queries in DatabaseManager see just these two texts.
			t.setTvArchive(o.optInt("tv_archive") == 1 ? "1" : "0");
			list.add(t);
		}
		return list;
	}

	// the get_simple_data_table listings: title and description base64, times from the unix timestamps
	LinkedList<EPGEntry> parseCatchupEPG(String json) throws JSONException {
		// The listings come under epg_listings; channel_id is optional and becomes "" when
		// missing.
		JSONArray a = new JSONObject(json).getJSONArray("epg_listings");
		// The formatter is set to UTC so each time is written as 14 digits, year down to second,
		// then " +0000".
		SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
		xmltv.setTimeZone(TimeZone.getTimeZone("UTC"));
		LinkedList<EPGEntry> list = new LinkedList<EPGEntry>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			EPGEntry e = new EPGEntry();
			e.setChannel(opt(o, "channel_id"));
			// Timestamps are seconds; getLong keeps the multiplication by 1000 in long arithmetic,
			// so it cannot overflow an int.
			e.setStart(xmltv.format(new Date(o.getLong("start_timestamp") * 1000)));
			e.setStop(xmltv.format(new Date(o.getLong("stop_timestamp") * 1000)));
			// A missing title decodes from "" to an empty string; text that is not Base64 throws
			// IllegalArgumentException.
			e.setTitle(new String(Base64.decode(opt(o, "title"), Base64.DEFAULT), StandardCharsets.UTF_8));
			e.setDescription(new String(Base64.decode(opt(o, "description"), Base64.DEFAULT), StandardCharsets.UTF_8));
			list.add(e);
		}
		return list;
	}

	// {"advert", "advert2", "backgroundColour", "backgroundImage", "logo", "reloadDays", "domains": [{the LafDomain fields by name,
	// "adverts" and "backgroundImages" as lists}]}: sets LAF_DOMAINS, and each LAF_ value the reply carries
	static void parseRemoteLAFSettings(String json, Context context) throws JSONException {
		JSONObject o = new JSONObject(json);
		// domains is required; each domain needs domain and domainName.
		JSONArray a = o.getJSONArray("domains");
		LinkedList<LafDomain> domains = new LinkedList<LafDomain>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject d = a.getJSONObject(i);
			LafDomain p = new LafDomain();
			p.setDomain(d.getString("domain"));
			p.setDomainName(d.getString("domainName"));
			// Each show flag is true unless the domain says false; m3u8, ts and the other booleans
			// default to false, the int and long fields to 0, fadeIconAlpha and fadeIconLocation
			// to 1.
			p.setShowtv(d.optBoolean("showtv", true));
			p.setShowvod(d.optBoolean("showvod", true));
			p.setShowseries(d.optBoolean("showseries", true));
			p.setShowcatchup(d.optBoolean("showcatchup", true));
			p.setShowmultiscreen(d.optBoolean("showmultiscreen", true));
			p.setShowconfig(d.optBoolean("showconfig", true));
			p.setShowsportschedule(d.optBoolean("showsportschedule", true));
			p.setM3u8(d.optBoolean("m3u8"));
			p.setTS(d.optBoolean("ts"));
			p.setLogo(opt(d, "logo"));
			p.setBackgroundcolor(opt(d, "backgroundcolor"));
			// adverts and backgroundImages may be absent, in which case nothing is added.
			JSONArray adverts = d.optJSONArray("adverts");
			for (int j = 0; (adverts != null) && (j < adverts.length()); j++) {
				p.addAdvert(adverts.getString(j));
			}
			JSONArray images = d.optJSONArray("backgroundImages");
			for (int j = 0; (images != null) && (j < images.length()); j++) {
				p.addBackgroundImage(images.getString(j));
			}
			p.setFadeBackgrounds(d.optBoolean("fadeBackgrounds"));
			p.setAddOnIconOnStream(d.optBoolean("addOnIconOnStream"));
			p.setFadeIconPaddingLeftOrRight(d.optInt("fadeIconPaddingLeftOrRight"));
			p.setFadeIconPaddingTopOrBottom(d.optInt("fadeIconPaddingTopOrBottom"));
			p.setFadeIconWidth(d.optInt("fadeIconWidth"));
			p.setFadeIconHeight(d.optInt("fadeIconHeight"));
			p.setFadeIconAlpha((float) d.optDouble("fadeIconAlpha", 1));
			p.setFadeIconLocation(d.optInt("fadeIconLocation", 1));
			p.setFadeIconOnScreen(d.optBoolean("fadeIconOnScreen"));
			p.setIconOnStreamTime(d.optLong("iconOnStreamTime"));
			domains.add(p);
		}
		// reloadDays is read before any field is set, so a non-numeric value throws with every
		// LAF_ value still as before. Each top-level key that is absent keeps its current value.
		int reloadDays = o.has("reloadDays") ? o.getInt("reloadDays") : pa4158133.LAF_RELOAD_DAYS;
		// LAF_DOMAINS is replaced whole, never merged.
		pa4158133.LAF_DOMAINS = domains;
		pa4158133.LAF_RELOAD_DAYS = reloadDays;
		pa4158133.LAF_ADVERT = o.has("advert") ? o.getString("advert") : pa4158133.LAF_ADVERT;
		pa4158133.LAF_ADVERT2 = o.has("advert2") ? o.getString("advert2") : pa4158133.LAF_ADVERT2;
		pa4158133.LAF_BACKGROUND_COLOUR = o.has("backgroundColour") ? o.getString("backgroundColour") : pa4158133.LAF_BACKGROUND_COLOUR;
		pa4158133.LAF_BACKGROUND_IMAGE = o.has("backgroundImage") ? o.getString("backgroundImage") : pa4158133.LAF_BACKGROUND_IMAGE;
		pa4158133.LAF_LOGO = o.has("logo") ? o.getString("logo") : pa4158133.LAF_LOGO;
	}

	// {"motd": ..., "welcome": ...}
	static void parseRemoteMessages(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// Unlike the LAF_ settings, an absent or null key here clears the field to null.
		String motd = o.isNull("motd") ? null : o.getString("motd");
		pa4158133.LAF_WELCOME = o.isNull("welcome") ? null : o.getString("welcome");
		pa4158133.LAF_MOTD = motd;
	}

	// {"servers": [{"name", "url" (of its .ovpn config), optional "username" and "password"}]}
	static LinkedList<VpnServer> parseVPNServers(String json, Context context) throws JSONException {
		// name and url are required for each server.
		JSONArray a = new JSONObject(json).getJSONArray("servers");
		LinkedList<VpnServer> list = new LinkedList<VpnServer>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			VpnServer s = new VpnServer();
			s.setName(o.getString("name"));
			s.setUrl(o.getString("url"));
			// Absent credentials give null, not the "" that opt would give.
			s.setUsername(o.optString("username", null));
			s.setPassword(o.optString("password", null));
			list.add(s);
		}
		return list;
	}

	/**
	 * Used for optional text, so stored rows hold "" where the reply had nothing.
	 */
	private static String opt(JSONObject o, String key) throws JSONException {
		return o.isNull(key) ? "" : o.getString(key);
	}
}
