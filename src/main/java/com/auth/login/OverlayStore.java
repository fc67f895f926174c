package com.auth.login;

import com.game.net.records.FuturesNowData;
import com.game.net.records.ObjectRecord;
import com.game.net.records.SpriteRecord;
import com.game.net.records.StockCode;

/**
 * The second contract drawn over the trend and K-line charts: its quote, kept current by the
 * pushed updates the charts receive.
 */
public final class OverlayStore {
	private FuturesNowData item;

	/** Starts overlaying a contract; null stops it. */
	public final synchronized void setItem(FuturesNowData quote) {
		if (quote == null) {
			this.item = null;
			return;
		}
		// A copy, so later changes to the caller's quote do not move the overlay.
		this.item = new FuturesNowData();
		this.item.copyFrom(quote);
	}

	public final synchronized boolean isEnabled() {
		return this.item != null;
	}

	public final synchronized FuturesNowData getCurrentItem() {
		// Returns the held object itself, so updates from addTick and addRecord show through it.
		return this.item;
	}

	public final synchronized StockCode getCurrentCode() {
		return this.item != null ? this.item.depthBook.code : null;
	}

	public final synchronized void addTick(ObjectRecord tick) {
		// Updates that arrive while no overlay is set are dropped.
		if (this.item != null) {
			this.item.applyUpdate(tick);
		}
	}

	public final synchronized void addRecord(SpriteRecord record) {
		if (this.item != null) {
			this.item.mergeSnapshot(record);
		}
	}
}
