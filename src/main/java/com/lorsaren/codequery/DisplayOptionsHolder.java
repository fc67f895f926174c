/*
 * Holds a busy flag and two counters; only this package can construct one.
 */
package com.lorsaren.codequery;

public final class DisplayOptionsHolder {

    public boolean busy = false;
    public int symbolCount = 0;
    public int currentIndex = 0;

    DisplayOptionsHolder() {
    }
}
