/*
 * Plain holder for a server's name, url, username and password. Each is a String that stays null
 * until set, and none is checked or formatted.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

public class VpnServer {
	private String name;
	private String url;
	private String username;
	private String password;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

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
}
