/*
 * Parses XMLTV time stamps into Calendar values, and groups a list of guide entries by calendar
 * day by putting a synthetic header entry before the first entry of each day.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGEntry;

public class EPGParser {
	public EPGParser() {
	}

	// an XMLTV time such as "20261215183000 +0000" (the zone part may be missing)
	public static Calendar createCalendar(String xmltvTime) throws ParseException {
		String t = xmltvTime.trim();
		Calendar c = Calendar.getInstance();
		// The length picks the pattern: a bare 14-digit stamp has length 14 and is read in the
		// device's default zone, while anything longer must carry a space and a numeric zone
		// offset. Text that fits neither pattern throws ParseException.
		c.setTime(new SimpleDateFormat(t.length() > 14 ? "yyyyMMddHHmmss Z" : "yyyyMMddHHmmss", Locale.US).parse(t));
		return c;
	}

	// the entries with a header row (title: the day, e.g. "Tuesday 15 December"; description "**header**") before each day's first one
	public LinkedList<EPGEntry> addHeaders(LinkedList<EPGEntry> entries) {
		LinkedList<EPGEntry> list = new LinkedList<EPGEntry>();
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE d MMMM", Locale.getDefault());
		// Starts as null, so the first entry always gets a header. Empty input returns an empty
		// list.
		String lastDay = null;
		for (EPGEntry entry : entries) {
			String day = dayFormat.format(new Date(entry.getStartTimeLong()));
			// Only a change of day from the previous entry adds a header, so the input must be
			// sorted by start time. Unsorted entries get a repeated header each time the day flips
			// back.
			if (!day.equals(lastDay)) {
				EPGEntry header = new EPGEntry();
				header.setChannel(entry.getChannel());
				header.setStart(entry.getStart());
				// Stop is set equal to start, so the header covers no time at all.
				header.setStop(entry.getStart());
				header.setTitle(day);
				header.setDescription("**header**");
				list.add(header);
				lastDay = day;
			}
			list.add(entry);
		}
		return list;
	}
}
