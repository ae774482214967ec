/*
 * Plain holder for one film list item: stream id, name, icon, rating, added, category id,
 * extension and year, all strings with no parsing. Each getter returns what was set, or null until
 * then. Unlike VodInfo it carries no position or watched mark and is not Parcelable.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812;

public class VodMovie {
	private String stream_id;
	private String name;
	private String stream_icon;
	private String rating;
	private String added;
	private String category_id;
	private String extension;
	private String year;

	public String getStream_id() {
		return stream_id;
	}

	public void setStream_id(String stream_id) {
		this.stream_id = stream_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStream_icon() {
		return stream_icon;
	}

	public void setStream_icon(String stream_icon) {
		this.stream_icon = stream_icon;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getAdded() {
		return added;
	}

	public void setAdded(String added) {
		this.added = added;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
