package com.auth.cache;

import com.game.net.records.MarketData;

/**
 * A cached trend: the minute series, its length, and the minute offset and packed date of the
 * last merged point.
 */
public final class TrendCacheEntry {
	private MarketData trend;
	private int count;
	private int minutes;
	private int date;

	public final void store(MarketData trend, int count, int minutes, int date) {
		// All four are replaced at once; the series is held by reference, not copied.
		this.trend = trend;
		this.count = count;
		this.minutes = minutes;
		this.date = date;
	}

	public final MarketData trend() {
		return trend;
	}

	public final int count() {
		return count;
	}

	public final int minutes() {
		return minutes;
	}

	public final int date() {
		return date;
	}
}
