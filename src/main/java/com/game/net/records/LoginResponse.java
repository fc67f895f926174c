package com.game.net.records;

/**
 * The user record of the auth server's login reply: the attributes of its {@code <User .../>}
 * element (see app.feed.xml.UserHandler for the attribute names).
 */
public final class LoginResponse {
	/** AuthID */
	public int authId;
	/** Se */
	public int series;
	/** ID, the user id */
	public int id;
	/** Gp, user group */
	public int group;
	/** GpN */
	public String groupName;
	/** Ol, online count */
	public int online;
	/** Mx, maximum online count */
	public int max;
	/** De */
	public String description;
	/** Org, organisation id */
	public int orgId;
	/** OrgN, organisation name */
	public String organization;
	/** Pro */
	public int product;
	/** SubPro */
	public int subProduct;
	/** ProN */
	public String productName;
	/** Ver, the latest client version */
	public String latestVersion;
	/** TT */
	public String tt;
	/** upAd, where the upgrade is downloaded */
	public String upgradeUrl;
	/** MinVer, the lowest version still allowed */
	public String minVersion;
	/** Tp */
	public String tp;
	/** Tk, session token */
	public String token;
	/** VT */
	public String vt;
	/** PH */
	public String ph;
	/** Sver */
	public String serverVersion;
	/** CN, the install channel code */
	public String channelCode;
	/** CNN */
	public String cnn;
}
