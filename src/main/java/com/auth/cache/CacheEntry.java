package com.auth.cache;

import com.game.net.records.FuturesNowData;
import com.game.net.records.PhoneSymbol;

import java.util.HashMap;

/**
 * What is cached of one contract: its symbol, last quote, trend and the bars of each period.
 */
public final class CacheEntry {
	final String code;
	private PhoneSymbol symbol;
	private FuturesNowData quote;
	TrendCacheEntry trend;
	/** KLineCacheEntry by period code. */
	final HashMap klines = new HashMap();

	CacheEntry(String code) {
		this.code = code;
	}

	final void setSymbol(PhoneSymbol value) {
		// One symbol object is reused and overwritten, so a reference handed out earlier sees the
		// new values.
		if (symbol == null) {
			symbol = new PhoneSymbol();
		}
		symbol.copyFrom(value);
	}

	final PhoneSymbol getSymbol() {
		return symbol;
	}

	final void setQuote(FuturesNowData value) {
		if (value == null) {
			quote = null;
			return;
		}
		// A fresh copy each time, so the caller's object may change afterwards without touching
		// the cache. A quote returned earlier also keeps its values.
		FuturesNowData copy = new FuturesNowData();
		copy.copyFrom(value);
		quote = copy;
	}

	public final FuturesNowData getQuote() {
		return quote;
	}

	/** Forgets the cached quote and chart data, keeping the symbol. */
	public final void expire() {
		// The symbol stays, so the name and code remain findable after expiry.
		quote = null;
		trend = null;
		klines.clear();
	}
}
