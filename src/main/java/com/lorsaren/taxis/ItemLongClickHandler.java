/*
 * Handles a row long press much like a tap: it restores the previous row, marks and tags the
 * pressed row, then forwards to the user listener. Unlike a tap, it sends no shown or hidden
 * notice and does not update selectedPosition.
 */
package com.lorsaren.taxis;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项长按处理
 */
final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
    final MarketListView listView;

    private ItemLongClickHandler(MarketListView listView) {
        this.listView = listView;
    }

    ItemLongClickHandler(MarketListView listView, byte b) {
        this(listView);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (listView.swiping) {
            // Returning false leaves the long press unconsumed while the list is swiping.
            return false;
        }
        listView.cancelPendingScroll();
        listView.pullState.isClickEnabled = false;

        // 恢复上一个选中项
        try {
            ItemTag prevTag = (ItemTag) parent.getTag();
            if (prevTag != null && prevTag.view != null) {
                View prevView = (View) prevTag.view;
                prevView.setBackgroundDrawable(listView.pressedBackground);

                if (listView.tableListener != null) {
                    listView.tableListener.onItemSelected(prevView, prevTag.position);
                }
            }
        } catch (Exception e) {
            System.err.println("处理上一个选中位置异常，原因是：" + e.toString());
        }

        // 设置当前项背景色
        view.setBackgroundDrawable(listView.normalBackground);
        // Same header adjustment as for taps: position 5 with two headers gives 3.
        int actualPosition = position - listView.getHeaderViewsCount();

        // 设置当前选中项
        ItemTag currentTag = new ItemTag();
        currentTag.view = view;
        currentTag.position = actualPosition;
        parent.setTag(currentTag);

        // 执行长按回调
        if (listView.userLongClickListener != null && listView.state == RefreshState.PULL_TO_REFRESH) {
            // The user listener's result decides whether the long press is consumed; outside
            // PULL_TO_REFRESH, or with no listener, it is not consumed.
            return listView.userLongClickListener.onItemLongClick(parent, view, actualPosition, id);
        }

        return false;
    }
}
