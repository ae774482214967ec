/*
 * Tests the parsing and storing rules around ApiParser, EPGParser, XmltvHandler, EPGEntry and
 * DataRetrieveTask. Malformed replies must throw and must leave pa4158133.LAF_DOMAINS untouched. A
 * second category fetch is merged into the stored order. A reload that fails on 503 replies must
 * leave the stored rows and config items as they were. XMLTV times are checked under UTC. The SAX
 * handler must store only programmes still to come on channels it has seen.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.xml.parsers.SAXParserFactory;

import net.mivitia.smv.players.AppTestBase;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Tasks.Command;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGEntry;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;

public class ParseRulesTest extends AppTestBase {
	/**
	 * Each call builds a new DatabaseManager on the host's files directory, so reads after a task
	 * go through a fresh instance.
	 */
	DatabaseManager db() {
		DatabaseManager d = new DatabaseManager();
		d.setThePath(host.getFilesDir().getAbsolutePath());
		return d;
	}

	/**
	 * Only start and stop are set, which is all the time and header checks read.
	 */
	static EPGEntry entry(String start, String stop) {
		EPGEntry e = new EPGEntry();
		e.setStart(start);
		e.setStop(stop);
		return e;
	}

	@Test
	public void malformedRepliesThrow() {
		String noAuth = "{\"user_info\":{\"auth\":0}}";
		// Each reply has the wrong shape for its parser: auth 0, a missing field, an empty string,
		// HTML or plain text.
		ThrowingRunnable[] bad = {() -> ApiParser.parseCategories(noAuth, "VOD_CATEGORIES", null),
				() -> ApiParser.parseVodStreams("[{\"name\":\"x\"}]"),
				() -> ApiParser.parseVodInfo("{\"info\":[]}"),
				() -> ApiParser.parseSeriesHeaders(""),
				() -> ApiParser.parseSeriesInfo("{\"seasons\":[],\"episodes\":[]}"),
				() -> ApiParser.parseTVLiveStreams("<html>"),
				() -> new ApiParser().parseCatchupEPG(noAuth),
				() -> ApiParser.parseRemoteLAFSettings("{\"domains\":[{\"domainName\":\"x\"}]}", host),
				() -> ApiParser.parseRemoteMessages("motd"),
				() -> ApiParser.parseVPNServers("{\"servers\":[{\"name\":\"x\"}]}", host)};
		// A fresh list is put in first, so assertSame can show that the failing
		// parseRemoteLAFSettings did not replace it.
		LinkedList<LafDomain> domains = pa4158133.LAF_DOMAINS = new LinkedList<>();
		for (ThrowingRunnable r : bad) assertThrows(Exception.class, r);
		assertSame(domains, pa4158133.LAF_DOMAINS);
	}

	@Test
	public void storedCategoriesKeepTheirOrder() throws Exception {
		LinkedList<Category> old = ApiParser.parseCategories("[{\"category_id\":\"2\",\"category_name\":\"B\"},{\"category_id\":\"9\",\"category_name\":\"Z\"}]", "VOD_CATEGORIES", null);
		LinkedList<Category> now = ApiParser.parseCategories("[{\"category_id\":\"1\",\"category_name\":\"A\"},{\"category_id\":\"2\",\"category_name\":\"B2\"}]", "VOD_CATEGORIES", old);
		// Traced: the stored order is 2,9 and the new reply sends 1,2. Category 2 keeps its place
		// but takes the new name B2, 9 is dropped because it is no longer sent, and 1 is appended:
		// 2B2,1A.
		assertEquals("2B2,1A", now.stream().map(c -> c.getCategory_id() + c.getCategory_name()).collect(Collectors.joining(",")));
	}

	@Test
	public void failedReloadLeavesDatabase() {
		loadAll();
		String lp = db().retrieveConfigItem("LPDATE");
		DataRetrieveTask t = task(Command.CHECK_ALL_DATA, -1);
		t.forceDataReload(true);
		// Every reply is 503 until fail(0). The finally clears it even when run throws, so later
		// tests get working replies.
		panel.fail(503);
		try {
			run(t);
		} finally {
			panel.fail(0);
		}
		assertEquals("An error occured. Please reload data.", ShadowToast.getTextOfLatestToast());
		// 4 and 2 are the counts stored by loadAll, and they must survive the failed reload
		// together with LPDATE.
		assertEquals(4, db().loadVODStreamsFromDB("-1").size());
		assertEquals(2, db().loadCategoriesFromDB("TV_CATEGORIES").size());
		assertEquals(lp, db().retrieveConfigItem("LPDATE"));
		// PROCESSING must be back at no, even though the task ended in an error.
		assertEquals("no", db().retrieveConfigItem("PROCESSING"));
	}

	@Test
	public void xmltvTimes() throws Exception {
		TimeZone tz = TimeZone.getDefault();
		// UTC is the default here so that formatted times and day headers don't depend on the
		// machine. The finally restores the old zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// 1797359400000 ms is 2026-12-15 18:30:00 UTC. The +0100 form names the same wall time
			// an hour ahead of UTC, so it is 3600000 ms earlier.
			assertEquals(1797359400000L, EPGParser.createCalendar("20261215183000 +0000").getTimeInMillis());
			assertEquals(1797359400000L - 3600000, EPGParser.createCalendar("20261215183000 +0100").getTimeInMillis());
			EPGEntry e = entry("20261215183000 +0000", "20261215200000 +0000");
			// 90 is the minutes from 18:30 to 20:00.
			assertEquals("90", e.getTimeElapsed());
			// Both ends move three hours: 18:30 becomes 21:30 and 20:00 becomes 23:00.
			e.adjustTime(3);
			assertEquals("20261215213000 +0000/20261215230000 +0000", e.getStart() + "/" + e.getStop());
			pa4158133.showTimeAs24Hour = true;
			assertEquals("21:30", e.getStartTime());
			pa4158133.showTimeAs24Hour = false;
			assertEquals("9:30 PM", e.getStartTime());
			assertEquals("2026-12-15:21-30", e.getStartDateAndTime());
			LinkedList<EPGEntry> l = new LinkedList<>();
			l.add(e);
			l.add(entry("20261215230000 +0000", "20261216010000 +0000"));
			l.add(entry("20261216010000 +0000", "20261216020000 +0000"));
			// A header entry (description **header**, day in the title) is expected before the
			// first entry and wherever the date changes. The 21:30 and 23:00 entries share the
			// 15th, and the 01:00 entry opens the 16th, which gives five items.
			assertEquals("Tuesday 15 December,-,-,Wednesday 16 December,-", new EPGParser().addHeaders(l).stream()
					.map(x -> "**header**".equals(x.getDescription()) ? x.getTitle() : "-").collect(Collectors.joining(",")));
		} finally {
			TimeZone.setDefault(tz);
		}
	}

	@Test
	public void xmltvHandlerStoresWhatIsStillToCome() throws Exception {
		String xml = "<tv><channel id=\"c1\"><display-name>One</display-name><display-name>Alt</display-name><icon src=\"i.png\"/></channel>"
				+ "<channel id=\"\"><display-name>None</display-name></channel>"
				+ "<programme start=\"20000101000000 +0000\" stop=\"20000101010000 +0000\" channel=\"c1\"><title>Old</title></programme>"
				+ "<programme start=\"20980101000000 +0000\" stop=\"20980101010000 +0000\" channel=\"c1\"><title>Next</title><desc>D</desc></programme>"
				+ "<programme start=\"20980101000000 +0000\" stop=\"20980101010000 +0000\" channel=\"zz\"><title>Stray</title></programme></tv>";
		DatabaseManager d = db();
		d.createConnectionAndTransaction();
		XmltvHandler h = new XmltvHandler();
		// An offset of 2 moves stored times two hours on, so the 00:00 start reads back as
		// 20980101020000 +0000.
		h.epgOffsetInt = 2;
		h.setDBRoutines(d);
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), h);
		d.disconnectEPGConnection();
		EPGChannel c = d.loadEPGFromDB("c1", false).getFirst();
		// The first display-name wins, so Alt is not stored.
		assertEquals("One i.png", c.getDisplayName() + " " + c.getIcon());
		// There is one entry because the programme in 2000 has already ended and the zz programme
		// names no declared channel.
		assertEquals(1, c.getEntries().size());
		EPGEntry e = c.getEntries().getFirst();
		assertEquals("Next D 20980101020000 +0000", e.getTitle() + " " + e.getDescription() + " " + e.getStart());
		assertTrue(d.loadEPGFromDB("zz", false).isEmpty());
		// The channel with an empty id stores nothing.
		assertTrue(d.loadEPGFromDB("", false).isEmpty());
	}
}
