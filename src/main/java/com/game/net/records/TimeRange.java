/*
 * A start and end pair of longs with no behavior.
 */
package com.game.net.records;

public final class TimeRange {
    public long start;
    public long end;
}
