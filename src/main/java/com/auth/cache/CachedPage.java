/*
 * Keeps one fetched list page with the market, page number, sort column and sort order it was
 * asked for; matches requires all four to be equal, so the same page number under another sort
 * misses.
 */
package com.auth.cache;

import com.game.net.records.StockCode;

/**
 * One cached page of a sorted list: its codes, the list's total and when it was stored.
 */
public final class CachedPage {
	private final short market;
	private final int page;
	private final int sortType;
	private final int sortOrder;
	private final StockCode[] codes;
	private final int total;
	private final long timestamp;

	public CachedPage(short market, int page, int sortType, int sortOrder, StockCode[] codes, int total) {
		this.market = market;
		this.page = page;
		this.sortType = sortType;
		this.sortOrder = sortOrder;
		// The array is kept as passed in, and getCodes hands out that same array.
		this.codes = codes;
		this.total = total;
		// Set once at construction, so it gives the page's storing time, not its last use.
		this.timestamp = System.currentTimeMillis();
	}

	final boolean matches(short market, int page, int sortType, int sortOrder) {
		return this.market == market && this.page == page && this.sortType == sortType && this.sortOrder == sortOrder;
	}

	public final StockCode[] getCodes() {
		return codes;
	}

	public final int getTotal() {
		return total;
	}

	public final long getTimestamp() {
		return timestamp;
	}
}
