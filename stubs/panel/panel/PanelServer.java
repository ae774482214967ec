/*
 * Stand-in for local runs and tests: the replacement of the IPTV panel (Xtream-style player_api.php, xmltv.php,
 * stream paths) and of the app maker's config server (/config/...: look-and-feel, message of the day, VPN list and
 * configs, update file), with the images they name (/img/<name>.png). JDK HTTP server on 127.0.0.1; each reply is
 * computed from the request and catalog.txt beside this file (format at its top). One line per request is printed
 * and kept. Wrong username or password: player_api.php answers 200 {"user_info":{"auth":0}}, as Xtream panels do;
 * xmltv.php and the stream paths answer 401.
 * Run: java stubs/panel/panel/PanelServer.java [port]   (default 18080)
 * Tests: PanelServer p = PanelServer.start(0); p.port(); p.requests(); p.fail(503); p.fail(0); p.stop();
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.*;
import javax.imageio.ImageIO;

public class PanelServer {
	private static final long HOUR_MS = 3600000L;
	private final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private List<String[]> catalog;
	private HttpServer server;
	private volatile int fail;

	private record Reply(int code, String type, byte[] body) {}
	private record Json(String text) {}
	private record Prog(long start, long stop, String title, String desc) {}

	public static void main(String[] args) throws IOException {
		System.out.println("Panel on http://127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 18080).port() + "/");
	}

	public static PanelServer start(int port) throws IOException {
		PanelServer p = new PanelServer();
		p.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		p.catalog = loadCatalog("http://127.0.0.1:" + p.port());
		p.server.createContext("/", p::handle);
		p.server.start();
		return p;
	}

	public int port() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	public List<String> requests() { synchronized (log) { return new ArrayList<>(log); } }

	/** Every reply gets this status and no body until fail(0). */
	public void fail(int status) { fail = status; }

	private static List<String[]> loadCatalog(String base) throws IOException {
		String prop = System.getProperty("panel.catalog");
		InputStream in = prop != null ? new FileInputStream(prop) : PanelServer.class.getResourceAsStream("catalog.txt");
		if (in == null) {
			Path src = null;
			try {
				src = Path.of(PanelServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			} catch (Exception e) {
			}
			in = Files.newInputStream(src != null && src.toString().endsWith(".java") ? src.resolveSibling("catalog.txt") : Path.of("stubs/panel/panel/catalog.txt"));
		}
		List<String[]> rows = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String l; (l = r.readLine()) != null; ) {
				if (!l.isBlank() && !l.startsWith("#")) rows.add(l.replace("\\n", "\n").replace("${base}", base).split("\\|", -1));
			}
		}
		return rows;
	}

	private void handle(HttpExchange x) throws IOException {
		URI u = x.getRequestURI();
		Map<String, String> q = new HashMap<>();
		if (u.getRawQuery() != null) {
			for (String kv : u.getRawQuery().split("&")) {
				int i = kv.indexOf('=');
				q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		}
		String[] seg = u.getPath().substring(1).split("/");
		Reply r;
		try {
			r = fail != 0 ? text(fail, "") : route(u.getPath(), seg, q);
		} catch (RuntimeException e) {
			r = text(500, String.valueOf(e));
		}
		String path = u.getRawPath();
		int passwordIndex = seg.length == 3 && !seg[0].equals("config") ? 1 : seg.length > 3 && Set.of("movie", "series", "live", "timeshift").contains(seg[0]) ? 2 : -1;
		if (passwordIndex > 0) {
			seg[passwordIndex] = "****";
			path = "/" + String.join("/", seg);
		}
		String line = x.getRequestMethod() + " " + path + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery().replaceAll("password=[^&]*", "password=****")) + " " + r.code;
		log.add(line);
		System.out.println(line);
		x.getResponseHeaders().set("Content-Type", r.type);
		x.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(r.body);
		}
	}

	private Reply route(String path, String[] seg, Map<String, String> q) throws IOException {
		switch (path) {
			case "/player_api.php":
				return api(q);
			case "/xmltv.php":
				return auth(q.get("username"), q.get("password")) ? new Reply(200, "application/xml", xmltv().getBytes(StandardCharsets.UTF_8)) : text(401, "");
			case "/config/laf.json":
				Map<String, Object> laf = kv(rows("laf").map(r -> new String[] {r[1], r[2]}));
				laf.put("domains", arr(rows("domain").collect(Collectors.groupingBy(r -> r[1], LinkedHashMap::new, Collectors.toList())).entrySet().stream()
						.map(e -> obj(kv(Stream.concat(Stream.<String[]>of(new String[] {"domainName", e.getKey()}), e.getValue().stream().map(r -> new String[] {r[2], r[3]})))))));
				return json(obj(laf));
			case "/config/motd.json":
				return json(obj("motd", first("motd"), "welcome", first("welcome")));
			case "/config/vpn.json":
				return json(obj("servers", arr(rows("vpn").map(r -> obj("name", r[1], "url", base() + "/config/vpn/" + r[1] + ".ovpn")))));
			case "/config/update.php":
				Optional<String[]> upd = row("update", 1, q.get("version")).filter(r -> "update".equals(q.get("action")));
				// The reply body is the catalog row's text column, not an Android package, even
				// though the content type names one.
				return upd.isPresent() ? new Reply(200, "application/vnd.android.package-archive", upd.get()[2].getBytes(StandardCharsets.UTF_8)) : text(404, "");
		}
		if (seg.length == 3 && path.startsWith("/config/vpn/") && path.endsWith(".ovpn")) {
			Optional<String[]> vpn = row("vpn", 1, seg[2].substring(0, seg[2].length() - 5));
			return vpn.isPresent() ? new Reply(200, "application/x-openvpn-profile", (vpn.get()[2] + "\n").getBytes(StandardCharsets.UTF_8)) : text(404, "");
		}
		if (seg.length == 2 && seg[0].equals("img") && seg[1].endsWith(".png")) {
			// The image is generated rather than stored: any name ending in .png under /img gets a
			// 200 with an 8x8 picture of one colour taken from the name's hash, whether or not the
			// catalog mentions that name.
			BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 64; i++) im.setRGB(i % 8, i / 8, seg[1].hashCode());
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(im, "png", b);
			return new Reply(200, "image/png", b.toByteArray());
		}
		return stream(seg);
	}

	private Reply api(Map<String, String> q) {
		if (!auth(q.get("username"), q.get("password"))) return json(obj("user_info", obj("auth", 0)));
		String c = q.get("category_id");
		switch (q.getOrDefault("action", "")) {
			case "":
				String[] u = row("user", 1, q.get("username")).get();
				long now = System.currentTimeMillis() / 1000;
				// The expiry is always one year after the request and the connection counts are
				// fixed at 0 active out of 1, not read from the account, so these fields never
				// describe an expired or full account as a real panel's can.
				return json(obj("user_info", obj("username", u[1], "password", u[2], "message", u[3], "auth", 1, "status", "Active", "exp_date", String.valueOf(now + 365 * 86400L),
								"is_trial", "0", "active_cons", "0", "max_connections", "1", "allowed_output_formats", arr(Stream.of("m3u8", "ts"))),
						"server_info", obj("url", "127.0.0.1", "port", String.valueOf(port()), "https_port", "18443", "server_protocol", "http", "timezone", "UTC", "timestamp_now", now)));
			case "get_vod_categories":
				return json(cats("vodcat"));
			case "get_series_categories":
				return json(cats("seriescat"));
			case "get_live_categories":
				return json(cats("livecat"));
			case "get_vod_streams":
				return json(arr(inCat("vod", c).map(r -> obj("name", r[3], "stream_type", "movie", "stream_id", num(r[1]), "stream_icon", img("vod", r), "rating", r[5],
						"added", added(r), "category_id", r[2], "container_extension", r[4]))));
			case "get_vod_info":
				return json(row("vod", 1, q.get("vod_id")).map(r -> obj("info", obj("name", r[3], "movie_image", img("vod", r), "plot", r[7], "genre", r[8], "releasedate", r[9],
						"rating", r[5], "youtube_trailer", r[10]), "movie_data", obj("stream_id", num(r[1]), "name", r[3], "added", added(r), "category_id", r[2],
						"container_extension", r[4]))).orElse(obj("info", arr(Stream.empty()))));
			case "get_series":
				return json(arr(inCat("series", c).map(r -> obj("name", r[3], "series_id", num(r[1]), "cover", img("series", r), "plot", r[4], "genre", r[5], "category_id", r[2]))));
			case "get_series_info":
				return json(row("series", 1, q.get("series_id")).map(this::seriesInfo).orElse(obj("seasons", arr(Stream.empty()), "episodes", arr(Stream.empty()))));
			case "get_live_streams":
				return json(arr(inCat("live", c).map(r -> obj("name", r[3], "stream_type", "live", "stream_id", num(r[1]), "stream_icon", img("live", r),
						"epg_channel_id", r[4].isEmpty() ? null : r[4], "category_id", r[2], "tv_archive", num(r[5]), "tv_archive_duration", r[5].equals("1") ? 3 : 0))));
			case "get_simple_data_table":
				long t = System.currentTimeMillis();
				SimpleDateFormat f = utc("yyyy-MM-dd HH:mm:ss");
				return json(obj("epg_listings", arr(row("live", 1, q.get("stream_id")).stream().flatMap(r -> schedule(r[4]).stream().map(p -> obj("epg_id", r[4],
						"title", b64(p.title), "lang", "en", "start", f.format(p.start), "end", f.format(p.stop), "description", b64(p.desc), "channel_id", r[4],
						"start_timestamp", String.valueOf(p.start / 1000), "stop_timestamp", String.valueOf(p.stop / 1000), "now_playing", p.start <= t && t < p.stop ? 1 : 0,
						"has_archive", r[5].equals("1") && p.stop <= t ? 1 : 0))))));
			default:
				return text(400, "unknown action");
		}
	}

	private Json seriesInfo(String[] s) {
		Map<Integer, List<String[]>> seasons = rows("episode").filter(e -> e[2].equals(s[1]))
				.collect(Collectors.groupingBy(e -> Integer.valueOf(e[3]), TreeMap::new, Collectors.toList()));
		return obj("seasons", arr(seasons.entrySet().stream().map(e -> obj("season_number", e.getKey(), "name", "Season " + e.getKey(), "episode_count", e.getValue().size()))),
				"info", obj("series_id", s[1], "name", s[3], "cover", img("series", s), "plot", s[4], "genre", s[5], "category_id", s[2]),
				"episodes", obj(seasons.entrySet().stream().flatMap(e -> Stream.of(String.valueOf(e.getKey()), arr(e.getValue().stream().map(ep -> obj("id", ep[1],
						"episode_num", num(ep[4]), "title", ep[5], "container_extension", ep[6], "season", num(ep[3])))))).toArray()));
	}

	private String xmltv() {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"PanelServer\">\n");
		List<String[]> ch = rows("live").filter(r -> !r[4].isEmpty()).collect(Collectors.toList());
		SimpleDateFormat f = utc("yyyyMMddHHmmss +0000");
		for (String[] r : ch) {
			b.append(String.format("<channel id=\"%s\"><display-name>%s</display-name><icon src=\"%s\"/></channel>\n", xml(r[4]), xml(r[3]), xml(img("live", r))));
		}
		for (String[] r : ch) {
			for (Prog p : schedule(r[4])) {
				b.append(String.format("<programme start=\"%s\" stop=\"%s\" channel=\"%s\"><title>%s</title><desc>%s</desc></programme>\n",
						f.format(p.start), f.format(p.stop), xml(r[4]), xml(p.title), xml(p.desc)));
			}
		}
		return b.append("</tv>\n").toString();
	}

	/** The channel's programmes back to back, repeated, from 3 hours before the current hour to 27 hours after now. */
	private List<Prog> schedule(String channel) {
		List<String[]> progs = rows("prog").filter(p -> p[1].equals(channel)).collect(Collectors.toList());
		List<Prog> out = new ArrayList<>();
		long now = System.currentTimeMillis(), t = now / HOUR_MS * HOUR_MS - 3 * HOUR_MS;
		while (!progs.isEmpty() && t < now + 27 * HOUR_MS) {
			for (String[] p : progs) {
				out.add(new Prog(t, t += Long.parseLong(p[4]) * 60000, p[2], p[3]));
			}
		}
		return out;
	}

	private Reply stream(String[] seg) {
		int n = seg.length;
		String kind = n == 3 ? "" : seg[0];
		if (!(n == 3 || n == 4 && Set.of("movie", "series", "live").contains(kind) || n == 6 && kind.equals("timeshift"))) return text(404, "");
		if (!auth(seg[n == 3 ? 0 : 1], seg[n == 3 ? 1 : 2])) return text(401, "");
		String file = seg[n - 1];
		int dot = file.lastIndexOf('.');
		String id = dot < 0 ? file : file.substring(0, dot), ext = dot < 0 ? "" : file.substring(dot + 1);
		boolean known;
		switch (kind) {
			case "movie":
				known = row("vod", 1, id).filter(r -> r[4].equals(ext)).isPresent();
				break;
			case "series":
				known = row("episode", 1, id).filter(r -> r[6].equals(ext)).isPresent();
				break;
			case "live":
				known = (ext.equals("ts") || ext.equals("m3u8")) && row("live", 1, id).isPresent();
				break;
			case "timeshift":
				known = ext.equals("ts") && seg[3].matches("\\d+") && seg[4].matches("\\d{4}-\\d\\d-\\d\\d:\\d\\d-\\d\\d") && row("live", 1, id).filter(r -> r[5].equals("1")).isPresent();
				break;
			default:
				known = ext.isEmpty() && row("live", 1, id).isPresent();
		}
		// A known stream gets one text line naming its kind and id (for example "movie 12"). It is
		// sent under a video or playlist content type, but no media is sent and an m3u8 reply is
		// not a playlist, so a player given this URL has nothing to play.
		return known ? new Reply(200, ext.equals("m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t", ((kind.isEmpty() ? "live" : kind) + " " + id + "\n").getBytes(StandardCharsets.UTF_8)) : text(404, "");
	}

	private boolean auth(String user, String pass) {
		return row("user", 1, user).filter(r -> r[2].equals(pass)).isPresent();
	}

	private Stream<String[]> rows(String kind) { return catalog.stream().filter(r -> r[0].equals(kind)); }

	private Optional<String[]> row(String kind, int col, String value) { return rows(kind).filter(r -> r[col].equals(value)).findFirst(); }

	private Stream<String[]> inCat(String kind, String c) { return rows(kind).filter(r -> c == null || c.isEmpty() || r[2].equals(c)); }

	private String first(String kind) { return rows(kind).map(r -> r[1]).findFirst().orElse(null); }

	private Json cats(String kind) { return arr(rows(kind).map(r -> obj("category_id", r[1], "category_name", r[2], "parent_id", 0))); }

	private String base() { return "http://127.0.0.1:" + port(); }

	private String img(String kind, String[] r) { return base() + "/img/" + kind + r[1] + ".png"; }

	/**
	 * The added time moves with the clock: the catalog's seventh column is a number of days before
	 * the current request, so the same title gets a different timestamp on each call, unlike a
	 * panel that stores the time it was added.
	 */
	private static String added(String[] r) { return String.valueOf(System.currentTimeMillis() / 1000 - Long.parseLong(r[6]) * 86400); }

	private static Object num(String s) { return Long.valueOf(s); }

	private static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

	private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

	private static SimpleDateFormat utc(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}

	private static String xml(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

	/** Key/value pairs to a JSON object's members: "true"/"false" and numbers typed, a key ending in [] collects a list. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> kv(Stream<String[]> pairs) {
		Map<String, Object> m = new LinkedHashMap<>();
		pairs.forEach(p -> {
			Object v = p[1].matches("true|false") ? Boolean.valueOf(p[1]) : p[1].matches("-?\\d+(\\.\\d+)?") ? new Json(p[1]) : p[1];
			if (p[0].endsWith("[]")) {
				((List<Object>) m.computeIfAbsent(p[0].substring(0, p[0].length() - 2), k -> new ArrayList<>())).add(v);
			} else {
				m.put(p[0], v);
			}
		});
		return m;
	}

	private static Json obj(Map<String, Object> m) {
		return obj(m.entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue() instanceof List ? arr(((List<?>) e.getValue()).stream()) : e.getValue())).toArray());
	}

	private static Json obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			b.append(i > 0 ? "," : "").append(val(kv[i])).append(':').append(val(kv[i + 1]));
		}
		return new Json(b.append('}').toString());
	}

	private static Json arr(Stream<?> items) { return new Json(items.map(PanelServer::val).collect(Collectors.joining(",", "[", "]"))); }

	private static String val(Object v) {
		if (v == null || v instanceof Json || v instanceof Number || v instanceof Boolean) return v instanceof Json ? ((Json) v).text : String.valueOf(v);
		StringBuilder b = new StringBuilder("\"");
		for (char ch : v.toString().toCharArray()) {
			b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch == '\n' ? "\\n" : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
		}
		return b.append('"').toString();
	}

	private static Reply json(Json j) { return new Reply(200, "application/json", j.text.getBytes(StandardCharsets.UTF_8)); }

	private static Reply text(int code, String s) { return new Reply(code, "text/plain", s.getBytes(StandardCharsets.UTF_8)); }
}
