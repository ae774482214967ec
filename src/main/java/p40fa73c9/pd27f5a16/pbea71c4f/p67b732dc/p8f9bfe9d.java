/*
 * Parcelable account record that holds the login name, password, server host, plain and https
 * ports, and protocol as strings. Android moves it between components through CREATOR and
 * writeToParcel, which must write and read the six fields in the same order. getURLAndPort
 * combines host, protocol and port into a base address.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.os.Parcel;
import android.os.Parcelable;

public class p8f9bfe9d implements Parcelable {
	private String username;
	private String password;
	private String url;
	private String port;
	private String https_port;
	private String protocol;

	public p8f9bfe9d() {
	}

	/**
	 * The read order must match writeToParcel exactly. Swapping two reads would silently put each
	 * value in the wrong field.
	 */
	protected p8f9bfe9d(Parcel in) {
		username = in.readString();
		password = in.readString();
		url = in.readString();
		port = in.readString();
		https_port = in.readString();
		protocol = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username);
		dest.writeString(password);
		dest.writeString(url);
		dest.writeString(port);
		dest.writeString(https_port);
		dest.writeString(protocol);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android looks up this static CREATOR to rebuild the object, for example when an Intent extra
	 * is read back with getParcelableExtra.
	 */
	public static final Creator<p8f9bfe9d> CREATOR = new Creator<p8f9bfe9d>() {
		@Override
		public p8f9bfe9d createFromParcel(Parcel in) {
			return new p8f9bfe9d(in);
		}

		@Override
		public p8f9bfe9d[] newArray(int size) {
			return new p8f9bfe9d[size];
		}
	};

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getHttps_port() {
		return https_port;
	}

	public void setHttps_port(String https_port) {
		this.https_port = https_port;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getURLAndPort() {
		// The protocol is compared without regard to case, so "HTTPS" uses https_port. Any other
		// value, including null, falls back to http with port.
		if ("https".equalsIgnoreCase(protocol)) {
			return String.format("https://%s:%s", url, https_port);
		}
		return String.format("http://%s:%s", url, port);
	}
}
