/*
 * Value holder with no stream code. copyFrom copies all eight fields from another instance and
 * does nothing when given null, leaving this instance unchanged.
 */
package com.game.net.records;

/**
 * One K-line bar: packed time, open/high/low/close, average price, volume and open interest.
 */
public final class SnapshotState {
    public double avgPrice;
    public int time;
    public long openInterest;
    public double open, high, low;
    public double close, volume;

    public final void copyFrom(SnapshotState other) {
        if (other != null) {
            this.time = other.time;
            this.open = other.open;
            this.high = other.high;
            this.low = other.low;
            this.close = other.close;
            this.volume = other.volume;
            this.openInterest = other.openInterest;
            this.avgPrice = other.avgPrice;
        }
    }
}
