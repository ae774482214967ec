/*
 * SAX callbacks that build one EPGChannel or EPGEntry at a time and collect each element's text
 * between its start and end tags. Channel ids are remembered as channels are stored, so a
 * programme is kept only if its channel appeared earlier in the file. setDBRoutines must be called
 * before parsing starts.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import java.util.HashSet;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGEntry;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EPGChannel;

// Reads an XMLTV file: stores each channel, and each programme of a stored channel that has not ended yet
// (shifted by epgOffsetInt hours), through the DatabaseManager whose EPG transaction the caller opened.
class XmltvHandler extends DefaultHandler {
	/**
	 * Read for each programme. A value of 0 skips the adjustment, and the field must be set before
	 * parsing.
	 */
	public int epgOffsetInt;
	private DatabaseManager dbRoutines;
	/**
	 * Holds the ids of every channel stored so far. Programmes are checked against this set.
	 */
	private final HashSet<String> channelIds = new HashSet<String>();
	private final StringBuilder text = new StringBuilder();
	/**
	 * Captured once, when the handler is created. Reusing the handler later still compares end
	 * times against that moment.
	 */
	private final long now = System.currentTimeMillis();
	private EPGChannel channel;
	private EPGEntry entry;

	public void setDBRoutines(DatabaseManager dbRoutines) {
		this.dbRoutines = dbRoutines;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The buffer is cleared at every start tag, so the text read at an end tag covers only
		// what came after the most recent opening tag.
		text.setLength(0);
		if (qName.equals("channel")) {
			channel = new EPGChannel();
			channel.setId(attributes.getValue("id"));
		} else if (qName.equals("icon") && (channel != null)) {
			channel.setIcon(attributes.getValue("src"));
		} else if (qName.equals("programme")) {
			entry = new EPGEntry();
			entry.setChannel(attributes.getValue("channel"));
			entry.setStart(attributes.getValue("start"));
			entry.setStop(attributes.getValue("stop"));
			entry.setTitle("");
			entry.setDescription("");
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		// Keeps only the first display-name. Later ones for the same channel are skipped because
		// the name is no longer null.
		if (qName.equals("display-name") && (channel != null) && (channel.getDisplayName() == null)) {
			channel.setDisplayName(value);
		} else if (qName.equals("channel")) {
			// A channel with no id or an empty id is not stored, so all of its programmes are
			// later dropped.
			if ((channel.getId() != null) && (channel.getId().length() > 0)) {
				dbRoutines.storeEPGChannel(channel);
				channelIds.add(channel.getId());
			}
			channel = null;
		} else if (qName.equals("title") && (entry != null)) {
			entry.setTitle(value);
		} else if (qName.equals("desc") && (entry != null)) {
			entry.setDescription(value);
		} else if (qName.equals("programme")) {
			// The shift happens before the end-time check. For example, with an offset of 2, a
			// programme that ended 1 hour ago now ends 1 hour ahead and is stored.
			if (epgOffsetInt != 0) {
				entry.adjustTime(epgOffsetInt);
			}
			if (channelIds.contains(entry.getChannel()) && (entry.getEndTimeLong() > now)) {
				dbRoutines.storeEPGEntry(entry);
			}
			entry = null;
		}
	}
}
