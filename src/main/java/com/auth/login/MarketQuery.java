package com.auth.login;

/**
 * The market list being shown: its category type (GlobalConfig.statusCode for the watch list)
 * and its title.
 */
public final class MarketQuery {
	public short type;
	/**
	 * Starts empty rather than null.
	 */
	public String name = "";
}
