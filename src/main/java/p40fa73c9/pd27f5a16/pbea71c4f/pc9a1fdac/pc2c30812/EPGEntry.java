/*
 * Holds one guide programme, with its start and stop kept as XMLTV strings: 14 clock digits, a
 * space and a zone offset. These strings are converted on demand to epoch milliseconds, clock text
 * or a duration. The Parcelable methods write and read the five strings in one fixed order.
 * adjustTime moves both times by whole hours, and compareTo orders entries by start time.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;

public class EPGEntry implements Parcelable, Comparable<EPGEntry> {
	private String channel;
	private String start;
	private String stop;
	private String title;
	private String description;

	public EPGEntry() {
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them.
	 */
	protected EPGEntry(Parcel in) {
		channel = in.readString();
		start = in.readString();
		stop = in.readString();
		title = in.readString();
		description = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(channel);
		dest.writeString(start);
		dest.writeString(stop);
		dest.writeString(title);
		dest.writeString(description);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<EPGEntry> CREATOR = new Creator<EPGEntry>() {
		@Override
		public EPGEntry createFromParcel(Parcel in) {
			return new EPGEntry(in);
		}

		@Override
		public EPGEntry[] newArray(int size) {
			return new EPGEntry[size];
		}
	};

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getStop() {
		return stop;
	}

	public void setStop(String stop) {
		this.stop = stop;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		// A null description comes back as an empty string, so callers can join it into text
		// directly.
		return (description == null) ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getStartTimeLong() {
		// A null or unparsable start gives 0, so compareTo sorts such entries before all others.
		return toMillis(start);
	}

	public long getEndTimeLong() {
		return toMillis(stop);
	}

	public void adjustTime(int hours) {
		start = shift(start, hours);
		stop = shift(stop, hours);
	}

	public String getStartTime() {
		return clock(getStartTimeLong());
	}

	public String getEndTime() {
		return clock(getEndTimeLong());
	}

	public String getTimeElapsed() {
		// Gives whole minutes, truncated. Example: a stop 5430000 ms after the start gives 5430000
		// / 60000 = "90". If either time fails to parse it counts as 0, and the result is then
		// meaningless.
		return String.valueOf((getEndTimeLong() - getStartTimeLong()) / 60000L);
	}

	public String getStartDateAndTime() {
		return new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(getStartTimeLong()));
	}

	@Override
	public int compareTo(EPGEntry other) {
		return Long.compare(getStartTimeLong(), other.getStartTimeLong());
	}

	private static String clock(long millis) {
		// A null flag counts as off. For 19:05 local time this gives "7:05 PM" in 12-hour form or
		// "19:05" in 24-hour form, both in the default time zone.
		return new SimpleDateFormat(Boolean.TRUE.equals(pa4158133.showTimeAs24Hour) ? "HH:mm" : "h:mm a", Locale.US).format(new Date(millis));
	}

	private static long toMillis(String xmltv) {
		try {
			// The pattern needs the space before the zone offset; any parse failure, null
			// included, is caught and returns 0.
			return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(xmltv).getTime();
		} catch (Exception e) {
			return 0L;
		}
	}

	// shifts the clock digits of an XMLTV time, keeping its zone part as it is
	private static String shift(String xmltv, int hours) {
		// A null string, or one shorter than the 14 clock digits, is returned unchanged.
		if (xmltv == null || xmltv.length() < 14) {
			return xmltv;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			// Parsing and formatting both happen in UTC, so only the added hours change the digits
			// and no daylight-saving rule does. Example: 23:30 shifted by 2 rolls over to 01:30 on
			// the next day, and the zone text after the first 14 characters is appended exactly as
			// it was.
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date d = f.parse(xmltv.substring(0, 14));
			// Multiplying by 3600000L makes the product a long, so large hour values cannot
			// overflow an int.
			return f.format(new Date(d.getTime() + hours * 3600000L)) + xmltv.substring(14);
		} catch (Exception e) {
			return xmltv;
		}
	}
}
