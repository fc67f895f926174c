/*
 * Keeps an x and y pair set through setScrollPosition and, when run, passes it to the list view's
 * performItemLongClick; both values start at 0.
 */
package com.lorsaren.taxis;

/**
 * 延迟滚动状态保存
 */
final class DeferredScrollRunnable implements Runnable {
    private final MarketListView listView;
    private int scrollX;
    private int scrollY;

    public DeferredScrollRunnable(MarketListView listView) {
        this.listView = listView;
        this.scrollX = 0;
        this.scrollY = 0;
    }

    public final void setScrollPosition(float x, float y) {
        // The casts truncate toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
        scrollX = (int) x;
        scrollY = (int) y;
    }

    @Override
    public final void run() {
        listView.performItemLongClick(scrollX, scrollY);
    }
}
