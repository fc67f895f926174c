package com.auth.cache;

import com.game.net.records.ParamSet;

/**
 * Cached bars of one period with the window that was shown (first and last index) and the value
 * range.
 */
public final class KLineCacheEntry {
	private ParamSet params;
	private int count;
	private int firstIndex;
	private int lastIndex;
	private double maxValue;
	private double minValue;

	public final void store(ParamSet params, int count, int firstIndex, int lastIndex, double maxValue, double minValue) {
		// All fields are replaced together, so the window and the range always belong to the same
		// bars. params is held by reference, not copied.
		this.params = params;
		this.count = count;
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;
		this.maxValue = maxValue;
		this.minValue = minValue;
	}

	public final ParamSet getParams() {
		return params;
	}

	public final int getCount() {
		return count;
	}

	public final int getFirstIndex() {
		return firstIndex;
	}

	public final int getLastIndex() {
		return lastIndex;
	}

	public final double getMaxValue() {
		return maxValue;
	}

	public final double getMinValue() {
		return minValue;
	}
}
