/*
 * Animates a fling on a MarketListView by scrolling its columns again every 70 ms through the
 * view's handler. The number of runs is the absolute distance divided by a 10 dp step in pixels.
 * Each run scrolls by the whole current distance in the fling's direction and then either reposts
 * itself or cancels the pending scroll.
 */
package com.lorsaren.taxis;

import app.log.Log2;

final class FlingRunnable implements Runnable {
    private final int step;
    private final int stepCount;
    private final boolean positive;
    private int distance;
    private int count;
    private final MarketListView listView;

    public FlingRunnable(MarketListView marketListView, boolean z, int i) {
        this.listView = marketListView;
        this.positive = z;
        this.distance = Math.abs(i);
        this.step = (int) (10.0f * marketListView.getContext().getResources().getDisplayMetrics().density);
        // At density 2 the step is 20 px, so a 300 px fling gives 15 runs. A distance under one
        // step gives 0 runs planned: the first run then halves the distance, scrolls once and
        // cancels.
        this.stepCount = this.distance / this.step;
        this.count = 0;
        Log2.debugLogger.debugWithTag("MarketListView", "Fling distance: " + this.distance + "," + this.step + "," + this.stepCount);
    }

    @Override
    public final void run() {
        int i = this.distance;
        // slow down over the last third of the fling
        if (this.count >= (this.stepCount * 2) / 3) {
            this.distance = this.distance / 2;
        }
        MarketListView marketListView = this.listView;
        if (this.positive) {
            i = this.distance;
        } else {
            i = -this.distance;
        }
        marketListView.scrollColumnsBy(i);
        this.count++;
        if (this.count >= this.stepCount) {
            this.listView.cancelPendingScroll();
        } else {
            this.listView.getHandler().postDelayed(this, 70);
        }
    }
}
