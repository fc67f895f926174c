/*
 * One-shot layout listener: after a layout pass it copies the header's measured height into the
 * static MarketConfig.headerHeight, shared by every list. Unless the list is refreshing, it then
 * hides the header with a negative pull offset.
 */
package com.lorsaren.taxis;

import android.view.ViewTreeObserver;

/**
 * 头部高度监听器
 */
final class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MarketListView listView;

    private HeaderHeightListener(MarketListView listView) {
        this.listView = listView;
    }

    HeaderHeightListener(MarketListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void onGlobalLayout() {
        int measuredHeight = listView.headerLayout.getHeight();
        if (measuredHeight > 0) {
            MarketConfig.headerHeight = measuredHeight;
            if (MarketConfig.headerHeight > 0 && listView.state != RefreshState.REFRESHING) {
                listView.setPullOffset(-MarketConfig.headerHeight);
                listView.requestLayout();
            }
        }
        // Removed on every call, even when the height is 0, so a zero measurement leaves
        // headerHeight unchanged and this listener does not retry.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
