/*
 * Plain holder for one live stream's fields, all kept as strings: stream id, name, guide channel
 * id, icon, category id and archive value. Nothing is checked or converted. Each getter returns
 * what was set, or null until then.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812;

public class TVLiveStream {
	private String streamId;
	private String name;
	private String epgChannelId;
	private String streamIcon;
	private String categoryId;
	private String tvArchive;

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEpgChannelId() {
		return epgChannelId;
	}

	public void setEpgChannelId(String epgChannelId) {
		this.epgChannelId = epgChannelId;
	}

	public String getStreamIcon() {
		return streamIcon;
	}

	public void setStreamIcon(String streamIcon) {
		this.streamIcon = streamIcon;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getTvArchive() {
		return tvArchive;
	}

	public void setTvArchive(String tvArchive) {
		this.tvArchive = tvArchive;
	}
}
