/*
 * Mutable long value stored in DataCache maps, remembering the cache that created it.
 */
package com.game.net.records;

public final class CacheEntry {

	final DataCache owner;

	public long value;

	public CacheEntry(DataCache owner) {
		this.owner = owner;
	}
	
}
