package com.auth.cache;

import com.game.net.records.FuturesNowData;
import com.game.net.records.PhoneSymbol;
import com.game.net.records.StockCode;

import java.util.Vector;

/**
 * In-memory cache of the quote side: the last quote and symbol of each contract, its trend and
 * its K-line bars, and list pages, grouped by market. Trend keys are kept in pendingKeys as
 * "market|code" so expired trends can be found and dropped.
 */
public final class KLineCacheStore {
	public static KLineCacheStore instance = new KLineCacheStore();

	/** CacheGroup per market, in the order they were created. */
	public final Vector groups = new Vector();
	/** Keys ("market|code") of the cached trends. */
	public final Vector pendingKeys = new Vector();
	/** Codes of cached list pages. */
	public final ListCache listCache = new ListCache();
	private final Vector pages = new Vector();

	private static String codeText(StockCode code) {
		StringBuilder sb = new StringBuilder();
		// Reads up to the first zero byte, one char per byte: 'I','F',0,... gives "IF".
		for (byte b : code.productCode) {
			if (b == 0) {
				break;
			}
			sb.append((char) (b & 0xFF));
		}
		return sb.toString();
	}

	/** Splits a "market|code" key; null when it has no separator. */
	public static String[] parseKey(String key) {
		if (key == null) {
			return null;
		}
		// Splits at the first '|', the one saveTrend puts after the numeric market: "3|IF" gives
		// {"3", "IF"}.
		int i = key.indexOf('|');
		if (i < 0) {
			return null;
		}
		return new String[] { key.substring(0, i), key.substring(i + 1) };
	}

	/**
	 * The lock is reentrant, so the synchronized methods below may reach this through entryOf.
	 */
	public final synchronized CacheGroup getGroup(short market, boolean create) {
		for (int i = 0; i < groups.size(); i++) {
			CacheGroup group = (CacheGroup) groups.elementAt(i);
			if (group.getMarket() == market) {
				return group;
			}
		}
		if (!create) {
			return null;
		}
		CacheGroup group = new CacheGroup(market);
		groups.addElement(group);
		return group;
	}

	/**
	 * Called only from synchronized methods. Groups and entries have no lock of their own, so any
	 * new caller must hold this one.
	 */
	private CacheEntry entryOf(StockCode code, boolean create) {
		CacheGroup group = getGroup(code.marketCode, create);
		return group == null ? null : group.entry(codeText(code), create);
	}

	public final synchronized void saveQuote(PhoneSymbol symbol, FuturesNowData quote) {
		CacheEntry entry = entryOf(symbol.code, true);
		entry.setSymbol(symbol);
		entry.setQuote(quote);
	}

	public final synchronized FuturesNowData loadQuote(StockCode code) {
		CacheEntry entry = entryOf(code, false);
		return entry == null ? null : entry.getQuote();
	}

	/**
	 * Not synchronized itself; loadQuote takes the lock.
	 */
	public final FuturesNowData findQuote(StockCode code) {
		return loadQuote(code);
	}

	public final synchronized PhoneSymbol findSymbol(StockCode code) {
		CacheEntry entry = entryOf(code, false);
		return entry == null ? null : entry.getSymbol();
	}

	public final void putKLine(PhoneSymbol symbol, FuturesNowData quote) {
		saveQuote(symbol, quote);
	}

	public final FuturesNowData getKLine(StockCode code) {
		return loadQuote(code);
	}

	public final synchronized void saveTrend(PhoneSymbol symbol, TrendCacheEntry trend) {
		CacheEntry entry = entryOf(symbol.code, true);
		entry.setSymbol(symbol);
		entry.trend = trend;
		// Same format parseKey reads. The contains check keeps one key per contract however often
		// its trend is saved.
		String key = symbol.code.marketCode + "|" + codeText(symbol.code);
		if (!pendingKeys.contains(key)) {
			pendingKeys.addElement(key);
		}
	}

	public final synchronized TrendCacheEntry loadTrend(StockCode code) {
		CacheEntry entry = entryOf(code, false);
		return entry == null ? null : entry.trend;
	}

	public final synchronized void removeTrend(StockCode code) {
		CacheEntry entry = entryOf(code, false);
		if (entry != null) {
			entry.trend = null;
		}
		// The key is dropped even when no entry exists, so pendingKeys never keeps a key for a
		// trend that is gone.
		pendingKeys.removeElement(code.marketCode + "|" + codeText(code));
	}

	/** Stores the bars of one period; the period is the entry's params.periodCode. */
	public final synchronized void putEntry(PhoneSymbol symbol, KLineCacheEntry kline) {
		CacheEntry entry = entryOf(symbol.code, true);
		entry.setSymbol(symbol);
		// Bars stored without params all share period 0.
		int period = kline.getParams() != null ? kline.getParams().periodCode : 0;
		entry.klines.put(Integer.valueOf(period), kline);
	}

	public final synchronized KLineCacheEntry getEntry(StockCode code, int period) {
		CacheEntry entry = entryOf(code, false);
		return entry == null ? null : (KLineCacheEntry) entry.klines.get(Integer.valueOf(period));
	}

	public final synchronized CachedPage findPage(short market, int page, int sortType, int sortOrder) {
		for (int i = 0; i < pages.size(); i++) {
			CachedPage cached = (CachedPage) pages.elementAt(i);
			if (cached.matches(market, page, sortType, sortOrder)) {
				return cached;
			}
		}
		return null;
	}
}
