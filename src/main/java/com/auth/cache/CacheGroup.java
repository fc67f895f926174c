package com.auth.cache;

import java.util.Vector;

/**
 * Cached contracts of one market, one CacheEntry per product code.
 */
public final class CacheGroup {
	private final short market;
	/** CacheEntry objects of this market. */
	public final Vector entries = new Vector();

	public CacheGroup(short market) {
		this.market = market;
	}

	public final short getMarket() {
		return market;
	}

	final CacheEntry entry(String code, boolean create) {
		// Linear scan with a case-sensitive match. Only this method adds entries, so each code has
		// at most one.
		for (int i = 0; i < entries.size(); i++) {
			CacheEntry entry = (CacheEntry) entries.elementAt(i);
			if (entry.code.equals(code)) {
				return entry;
			}
		}
		// Readers pass false, so a lookup never grows the group.
		if (!create) {
			return null;
		}
		CacheEntry entry = new CacheEntry(code);
		entries.addElement(entry);
		return entry;
	}

	/** The cached trend of a product code, or null. */
	public final TrendCacheEntry get(String code) {
		CacheEntry entry = entry(code, false);
		return entry == null ? null : entry.trend;
	}

	/** Drops the cached trend of a product code. */
	public final void remove(String code) {
		CacheEntry entry = entry(code, false);
		if (entry != null) {
			entry.trend = null;
		}
	}
}
