/*
 * Mutable record describing one series. Its id, name, cover, plot, genre and category id are kept
 * as Strings that stay null until set.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812;

public class SeriesHeader {
	/**
	 * Both ids are Strings, so matching them needs equals rather than a numeric comparison.
	 */
	private String series_id;
	private String name;
	private String cover;
	private String plot;
	private String genre;
	private String category_id;

	public String getSeries_id() {
		return series_id;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPlot() {
		return plot;
	}

	public void setPlot(String plot) {
		this.plot = plot;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
}
