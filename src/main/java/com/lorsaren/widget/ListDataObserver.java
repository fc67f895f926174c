/*
 * Adapter observer for HorizontialListView: a data change flags dataChanged and requests redraw
 * and layout, while invalidation resets the view before doing the same.
 */
package com.lorsaren.widget;

import android.database.DataSetObserver;

final class ListDataObserver extends DataSetObserver {
    final HorizontialListView listView;

    ListDataObserver(HorizontialListView view) {
        this.listView = view;
    }

    @Override
    public final void onChanged() {
        // Locks the view object, the same monitor the scroll gesture holds while changing nextX.
        synchronized (this.listView) {
            this.listView.dataChanged = true;
        }
        this.listView.setEmptyView(this.listView.getEmptyView());
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
