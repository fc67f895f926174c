/*
 * Keeps long counters shared through getInstance: one map keyed by slot id, built by initMaps from
 * the ItemData array given to setSlots, and one keyed by CacheKey that fills as values are set.
 * setSlots must run before initMaps, and setValueById changes only ids that initMaps registered.
 * Both getters return 0 when a map is not built or has no entry, so 0 also means missing.
 */
package com.game.net.records;

import com.brivelio.indicator.TimeSchedule;
import com.brilaria.config.DateTime;
import java.util.HashMap;
import java.util.Hashtable;

public final class DataCache {

	public Hashtable cache = null;

	private static DataCache instance;

	public DataCache() {
		if (cache == null) {
			cache = new Hashtable();
		}

	}

	public final static DataCache getInstance() {
		if (instance == null) {
			instance = new DataCache();
		}
		return instance;
	}

	private HashMap valuesById;
	private HashMap valuesByKey;
	private ItemData[] slots;

	public final long getValueByKey(CacheKey key) {
		if (valuesByKey == null) {
			return 0L;
		}
		if (valuesByKey.get(key) != null) {
			return ((CacheEntry) this.valuesByKey.get(key)).value;
		} else {
			return 0L;
		}
	}

	public final ItemData findSlot(int slot) {
		ItemData return_value = null;
		if (slots == null) {
			return return_value;
		}
		int n = slots.length;

		for (int i = 0; i < n; i++) {
			if (slots[i] != null) {
				if (slot == slots[i].slot) {
					return slots[i];
				}
			}
		}
		return return_value;
	}

	/**
	 * Updates only ids already in the map; an unknown id is dropped, not added. initMaps must have
	 * run first.
	 */
	public final void setValueById(int slot, long value) {
		CacheEntry entry = ((CacheEntry) this.valuesById.remove(slot));
		if (entry != null) {
			entry.value = value;
			valuesById.put(slot, entry);
		}
	}

	/**
	 * With duplicate slot ids, findSlot returns the first match, while this copies into every
	 * match. setSlots must have run first.
	 */
	public final void updateSlot(ItemData slot) {
		int n = slots.length;
		for (int i = 0; i < n; i++) {
			if (slots[i] != null) {
				if (slot.slot == slots[i].slot) {
					slots[i].copyFrom(slot);
				}
			}
		}
	}

	/**
	 * A null key is ignored and a missing entry is created. initMaps must have run, because
	 * valuesByKey starts out null.
	 */
	public final void setValueByKey(CacheKey key, long value) {
		if (key == null)
			return;
		else {
			CacheEntry entry = (CacheEntry) this.valuesByKey.remove(key);
			if (entry == null) {
				entry = new CacheEntry(this);
			}
			entry.value = value;
			valuesByKey.put(key, entry);
		}
	}

	public final void setSlots(ItemData[] slots) {
		this.slots = slots;
	}

	public final long getValueById(int typeId) {
		if (valuesById == null) {
			return 0L;
		}
		if (valuesById.get(typeId) != null) {
			return ((CacheEntry) this.valuesById.get(typeId)).value;
		} else {
			return 0L;
		}
	}

	/**
	 * Runs once: later calls return early, so slots set afterwards get no id entries. Every slot
	 * must be non-null. For slots with ids 3, 3 and 7, the map ends with two entries, each 0.
	 */
	public final void initMaps() {
		if (valuesById != null) {
			return;
		}
		int n = this.slots.length;

		DateTime date = new DateTime();
		date.loadFromNow();
		date.clearTime();
		TimeSchedule.toEpochSeconds(date);

		valuesById = new HashMap();
		for (int i = 0; i < n; i++) {
			CacheEntry entry = new CacheEntry(this);

			entry.value = 0L;

			// keys are boxed as Integer so that lookups by int id match
			valuesById.put((int) slots[i].slot, entry);

		}

		valuesByKey = new HashMap();
	}

}
