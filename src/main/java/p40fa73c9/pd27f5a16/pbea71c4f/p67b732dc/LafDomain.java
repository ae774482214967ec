/*
 * Holds branding and feature settings as plain fields with setters. These cover which sections to
 * show, stream format flags, a logo, a background colour, settings for a fading icon drawn on the
 * stream, and two ordered lists of strings for adverts and background images. Nothing in the class
 * validates, clamps or links one field to another. Every value is stored exactly as given and read
 * back unchanged.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import java.util.LinkedList;

public class LafDomain {
	private String domain;
	private String domainName;
	/**
	 * Like every boolean in this class, the show flags start false. A LafDomain whose setters were
	 * never called reports each of them as off.
	 */
	private boolean showtv;
	private boolean showvod;
	private boolean showseries;
	private boolean showcatchup;
	private boolean showmultiscreen;
	private boolean showconfig;
	private boolean showsportschedule;
	private boolean m3u8;
	private String logo;
	private String backgroundcolor;
	private boolean fadeBackgrounds;
	private boolean addOnIconOnStream;
	/**
	 * The four size and padding fields of the fade icon start at 0. Nothing here checks their sign
	 * or range.
	 */
	private int fadeIconPaddingLeftOrRight;
	private int fadeIconPaddingTopOrBottom;
	private int fadeIconWidth;
	private int fadeIconHeight;
	/**
	 * Defaults to 1f rather than 0. setFadeIconAlpha stores any float without clamping it to a
	 * range.
	 */
	private float fadeIconAlpha = 1f;
	/**
	 * Starts at 1. The class accepts any int here and attaches no meaning of its own to the
	 * number.
	 */
	private int fadeIconLocation = 1;
	private boolean fadeIconOnScreen;
	/**
	 * Defaults to 5000 and is kept as a long. The setter accepts any value, including zero or a
	 * negative one.
	 */
	private long iconOnStreamTime = 5000;
	private boolean ts;
	/**
	 * Both lists are created along with the object, so their getters never return null. They keep
	 * insertion order and keep duplicates.
	 */
	private LinkedList<String> adverts = new LinkedList<String>();
	private LinkedList<String> backgroundImages = new LinkedList<String>();

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public boolean isShowtv() {
		return showtv;
	}

	public void setShowtv(boolean showtv) {
		this.showtv = showtv;
	}

	public boolean isShowvod() {
		return showvod;
	}

	public void setShowvod(boolean showvod) {
		this.showvod = showvod;
	}

	public boolean isShowseries() {
		return showseries;
	}

	public void setShowseries(boolean showseries) {
		this.showseries = showseries;
	}

	public boolean isShowcatchup() {
		return showcatchup;
	}

	public void setShowcatchup(boolean showcatchup) {
		this.showcatchup = showcatchup;
	}

	public boolean isShowmultiscreen() {
		return showmultiscreen;
	}

	public void setShowmultiscreen(boolean showmultiscreen) {
		this.showmultiscreen = showmultiscreen;
	}

	public boolean isShowconfig() {
		return showconfig;
	}

	public void setShowconfig(boolean showconfig) {
		this.showconfig = showconfig;
	}

	public boolean isShowsportschedule() {
		return showsportschedule;
	}

	public void setShowsportschedule(boolean showsportschedule) {
		this.showsportschedule = showsportschedule;
	}

	public boolean isM3u8() {
		return m3u8;
	}

	public void setM3u8(boolean m3u8) {
		this.m3u8 = m3u8;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getBackgroundcolor() {
		return backgroundcolor;
	}

	public void setBackgroundcolor(String backgroundcolor) {
		this.backgroundcolor = backgroundcolor;
	}

	public boolean isFadeBackgrounds() {
		return fadeBackgrounds;
	}

	public void setFadeBackgrounds(boolean fadeBackgrounds) {
		this.fadeBackgrounds = fadeBackgrounds;
	}

	public boolean isAddOnIconOnStream() {
		return addOnIconOnStream;
	}

	public void setAddOnIconOnStream(boolean addOnIconOnStream) {
		this.addOnIconOnStream = addOnIconOnStream;
	}

	public int getFadeIconPaddingLeftOrRight() {
		return fadeIconPaddingLeftOrRight;
	}

	public void setFadeIconPaddingLeftOrRight(int fadeIconPaddingLeftOrRight) {
		this.fadeIconPaddingLeftOrRight = fadeIconPaddingLeftOrRight;
	}

	public int getFadeIconPaddingTopOrBottom() {
		return fadeIconPaddingTopOrBottom;
	}

	public void setFadeIconPaddingTopOrBottom(int fadeIconPaddingTopOrBottom) {
		this.fadeIconPaddingTopOrBottom = fadeIconPaddingTopOrBottom;
	}

	public int getFadeIconWidth() {
		return fadeIconWidth;
	}

	public void setFadeIconWidth(int fadeIconWidth) {
		this.fadeIconWidth = fadeIconWidth;
	}

	public int getFadeIconHeight() {
		return fadeIconHeight;
	}

	public void setFadeIconHeight(int fadeIconHeight) {
		this.fadeIconHeight = fadeIconHeight;
	}

	public float getFadeIconAlpha() {
		return fadeIconAlpha;
	}

	public void setFadeIconAlpha(float fadeIconAlpha) {
		this.fadeIconAlpha = fadeIconAlpha;
	}

	public int getFadeIconLocation() {
		return fadeIconLocation;
	}

	public void setFadeIconLocation(int fadeIconLocation) {
		this.fadeIconLocation = fadeIconLocation;
	}

	public boolean isFadeIconOnScreen() {
		return fadeIconOnScreen;
	}

	public void setFadeIconOnScreen(boolean fadeIconOnScreen) {
		this.fadeIconOnScreen = fadeIconOnScreen;
	}

	public long getIconOnStreamTime() {
		return iconOnStreamTime;
	}

	public void setIconOnStreamTime(long iconOnStreamTime) {
		this.iconOnStreamTime = iconOnStreamTime;
	}

	public boolean isTS() {
		return ts;
	}

	public void setTS(boolean ts) {
		this.ts = ts;
	}

	/**
	 * Returns the live list, not a copy. Anything a caller adds to or removes from it changes this
	 * object's adverts.
	 */
	public LinkedList<String> getAdverts() {
		return adverts;
	}

	/**
	 * Appends at the tail, so adverts stay in the order they were added. A null argument is stored
	 * as an element, since LinkedList allows nulls.
	 */
	public void addAdvert(String advert) {
		adverts.addLast(advert);
	}

	/**
	 * Same live-list behaviour as getAdverts. Callers that change the returned list change this
	 * object.
	 */
	public LinkedList<String> getBackgroundImages() {
		return backgroundImages;
	}

	public void addBackgroundImage(String image) {
		backgroundImages.addLast(image);
	}
}
