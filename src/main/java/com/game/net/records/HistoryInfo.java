/*
 * Holds four time stamps and a list of TimeRange entries; copyFrom makes a deep copy of another
 * instance.
 */
package com.game.net.records;

public final class HistoryInfo {

    public long startTime; //开始时间
    public long endTime; //结束时间
    public long openTime; //开盘时间
    public long closeTime; //收盘时间

    public int count = 0;
    public TimeRange[] items;

    public final void copyFrom(HistoryInfo history) {

        this.startTime = history.startTime;
        this.endTime = history.endTime;
        this.openTime = history.openTime;
        this.closeTime = history.closeTime;
        this.count = history.count;

        // Each range goes into a new TimeRange. When the source has no items array, this object's
        // current items are kept, and count is copied either way.
        if (history.items != null) {
            int size = history.items.length;
            this.items = new TimeRange[size];

            for (int i = 0; i < size; i++) {
                TimeRange r = this.items[i] = new TimeRange();
                r.end = history.items[i].end;
                r.start = history.items[i].start;
            }
        }
    }
}
