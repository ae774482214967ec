/*
 * Mutable record for one episode, with every field a String except the watched flag. All strings
 * stay null until their setters run.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812;

public class SeriesEpisode {
	private String id;
	/**
	 * The episode number and season are text, so comparing them sorts "10" before "2" unless they
	 * are parsed first.
	 */
	private String episode_num;
	private String season;
	private String title;
	private String container_extension;
	/**
	 * Starts false. Only setWatched changes it.
	 */
	private boolean watched;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEpisode_num() {
		return episode_num;
	}

	public void setEpisode_num(String episode_num) {
		this.episode_num = episode_num;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContainer_extension() {
		return container_extension;
	}

	public void setContainer_extension(String container_extension) {
		this.container_extension = container_extension;
	}

	public boolean isWatched() {
		return watched;
	}

	public void setWatched(boolean watched) {
		this.watched = watched;
	}
}
