/*
 * Runnable that asks the wrapped HorizontialListView for a fresh layout pass each time it runs.
 */
package com.lorsaren.widget;

final class LayoutRequester implements Runnable {
    final HorizontialListView listView;

    LayoutRequester(HorizontialListView view) {
        this.listView = view;
    }

    @Override
    public final void run() {
        this.listView.requestLayout();
    }
}
