/*
 * Holds one guide channel: its id, display name, icon and its programme entries in the order they
 * were added. The entry list is never null, because it starts empty and setEPGEntries turns null
 * into a fresh empty list. As a result, getEntries, addEPGEntry and isEPGValid need no null
 * checks.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812;

import java.util.LinkedList;

public class EPGChannel {
	private String id;
	private String displayName;
	private String icon;
	private LinkedList<EPGEntry> entries = new LinkedList<EPGEntry>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public LinkedList<EPGEntry> getEntries() {
		return entries;
	}

	public void setEPGEntries(LinkedList<EPGEntry> entries) {
		this.entries = (entries == null) ? new LinkedList<EPGEntry>() : entries;
	}

	public void addEPGEntry(EPGEntry entry) {
		// Appends at the end with no sorting and no duplicate check, so the order of entries is
		// the caller's.
		entries.addLast(entry);
	}

	public boolean isEPGValid() {
		// A channel with no entries counts as having no valid guide.
		return !entries.isEmpty();
	}
}
