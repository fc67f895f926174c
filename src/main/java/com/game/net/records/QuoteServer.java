package com.game.net.records;

/**
 * One server of the auth reply's server list: an {@code <S .../>} element inside {@code <Ser>}
 * (see app.feed.xml.SeriesHandler). All values are kept as the text the server sent.
 */
public final class QuoteServer {
	/** ID */
	public String id;
	/** TY, the service type (QT quote, TD trade, NS news...) */
	public String type;
	/** SID */
	public String serverId;
	/** GP */
	public String group;
	/** OL, online count */
	public String online;
	/** Max */
	public String max;
	/** Na, display name */
	public String name;
	/** IP, host address */
	public String ip;
	/** Port */
	public String port;
	/** HtPt, HTTP port */
	public String htPt;
	/** NT, network type */
	public String netType;
}
