package com.auth.cache;

import com.game.net.records.StockCode;

import java.util.HashMap;

/**
 * Codes of the cached pages of each market list (market and category), with the list's total.
 */
public final class ListCache {
	private final HashMap pages = new HashMap();
	private final HashMap totals = new HashMap();

	private static String key(short market, byte category) {
		// Keys are text: market 3 and category 1 give "3/1", and page 0 of that list is "3/1/0".
		return market + "/" + category;
	}

	public final synchronized StockCode[] load(short market, byte category, int page) {
		return (StockCode[]) pages.get(key(market, category) + "/" + page);
	}

	public final synchronized int getTotal(short market, byte category) {
		Integer total = (Integer) totals.get(key(market, category));
		// 0 when no total was stored.
		return total == null ? 0 : total.intValue();
	}
}
