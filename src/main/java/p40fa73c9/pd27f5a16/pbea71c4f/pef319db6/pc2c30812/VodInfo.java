/*
 * Carries one film's details between screens as a Parcelable. Ids, names and texts are strings,
 * the saved playback position is a nullable Long, and the watched mark is a string. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them. Any field added or
 * moved must therefore change in both places together.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812;

import android.os.Parcel;
import android.os.Parcelable;

public class VodInfo implements Parcelable {
	private String stream_id;
	private String name;
	private String container_extension;
	private String plot;
	private String genre;
	private String releasedate;
	private String rating;
	private String movie_image;
	private String youtube_trailer;
	/**
	 * The position is boxed so that "no saved position" can be null and can survive the parcel.
	 */
	private Long positionAsLong;
	/**
	 * The watched mark is a string; p4f08b81c offers to clear it only when it equals "true".
	 */
	private String watched;

	public VodInfo() {
	}

	protected VodInfo(Parcel in) {
		stream_id = in.readString();
		name = in.readString();
		container_extension = in.readString();
		plot = in.readString();
		genre = in.readString();
		releasedate = in.readString();
		rating = in.readString();
		movie_image = in.readString();
		youtube_trailer = in.readString();
		// readValue with Long's class loader restores either null or a Long, which matches
		// writeValue in writeToParcel.
		positionAsLong = (Long) in.readValue(Long.class.getClassLoader());
		watched = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(stream_id);
		dest.writeString(name);
		dest.writeString(container_extension);
		dest.writeString(plot);
		dest.writeString(genre);
		dest.writeString(releasedate);
		dest.writeString(rating);
		dest.writeString(movie_image);
		dest.writeString(youtube_trailer);
		// writeValue is used instead of writeLong so that null is kept.
		dest.writeValue(positionAsLong);
		dest.writeString(watched);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<VodInfo> CREATOR = new Creator<VodInfo>() {
		@Override
		public VodInfo createFromParcel(Parcel in) {
			return new VodInfo(in);
		}

		@Override
		public VodInfo[] newArray(int size) {
			return new VodInfo[size];
		}
	};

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

	public String getContainer_extension() {
		return container_extension;
	}

	public void setContainer_extension(String container_extension) {
		this.container_extension = container_extension;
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

	public String getReleasedate() {
		return releasedate;
	}

	public void setReleasedate(String releasedate) {
		this.releasedate = releasedate;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getMovie_image() {
		return movie_image;
	}

	public void setMovie_image(String movie_image) {
		this.movie_image = movie_image;
	}

	public String getYoutube_trailer() {
		return youtube_trailer;
	}

	public void setYoutube_trailer(String youtube_trailer) {
		this.youtube_trailer = youtube_trailer;
	}

	public Long getPositionAsLong() {
		return positionAsLong;
	}

	public void setPositionAsLong(Long positionAsLong) {
		this.positionAsLong = positionAsLong;
	}

	public String getWatched() {
		return watched;
	}

	public void setWatched(String watched) {
		this.watched = watched;
	}
}
