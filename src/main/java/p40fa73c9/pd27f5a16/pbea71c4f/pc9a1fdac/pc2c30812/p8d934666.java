package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812;

import java.util.LinkedList;

public class p8d934666 {
	private String id;
	private String displayName;
	private String icon;
	private LinkedList<p09d8a661> entries = new LinkedList<p09d8a661>();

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

	public LinkedList<p09d8a661> getEntries() {
		return entries;
	}

	public void setEPGEntries(LinkedList<p09d8a661> entries) {
		this.entries = (entries == null) ? new LinkedList<p09d8a661>() : entries;
	}

	public void addEPGEntry(p09d8a661 entry) {
		entries.addLast(entry);
	}

	public boolean isEPGValid() {
		return !entries.isEmpty();
	}
}
