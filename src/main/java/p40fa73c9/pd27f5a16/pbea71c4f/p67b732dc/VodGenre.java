/*
 * Plain holder pairing a genre string with a stream id. Both stay null until their setters are
 * called.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

public class VodGenre {
	private String genre;
	private String streamId;

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}
}
