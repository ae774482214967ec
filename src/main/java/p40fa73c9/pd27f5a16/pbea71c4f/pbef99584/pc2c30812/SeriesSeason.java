/*
 * Groups one season's episodes under a season label and stream id. Episodes are appended in order
 * through addSeriesDetail.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812;

import java.util.LinkedList;

public class SeriesSeason {
	private String stream_id;
	private String season;
	/**
	 * Created with the object, so the getter never returns null. It returns the live list, and
	 * SeriesActivity copies its episodes out with addAll.
	 */
	private LinkedList<SeriesEpisode> seriesDetailList = new LinkedList<SeriesEpisode>();

	public String getStream_id() {
		return stream_id;
	}

	public void setStream_id(String stream_id) {
		this.stream_id = stream_id;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public LinkedList<SeriesEpisode> getSeriesDetailList() {
		return seriesDetailList;
	}

	public void addSeriesDetail(SeriesEpisode detail) {
		seriesDetailList.addLast(detail);
	}
}
