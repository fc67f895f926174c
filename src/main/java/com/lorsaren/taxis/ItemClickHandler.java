/*
 * Handles a row tap. It ignores taps that follow a long press, restores the previously tagged
 * row's background, marks the tapped row and records it in the parent's ItemTag. It then notifies
 * the selection listener and forwards the tap with a header-adjusted position.
 */
package com.lorsaren.taxis;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击处理
 */
final class ItemClickHandler implements AdapterView.OnItemClickListener {
    final MarketListView listView;

    private ItemClickHandler(MarketListView listView) {
        this.listView = listView;
    }

    ItemClickHandler(MarketListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listView.longPressed) {
            return;
        }

        listView.cancelLongPressTask();
        listView.pullState.isClickEnabled = false;

        // 恢复上一个选中项
        try {
            // Any exception here, such as a parent tag that is not an ItemTag, is only logged, so
            // the tap still goes on.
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
        // Removes header rows from the adapter position: position 3 with one header gives 2.
        int actualPosition = position - listView.getHeaderViewsCount();

        // 设置当前选中项
        ItemTag currentTag = new ItemTag();
        currentTag.view = view;
        currentTag.position = actualPosition;
        parent.setTag(currentTag);

        // 通知选中事件
        if (listView.tableListener != null) {
            // Compared before selectedPosition is updated at the end, so tapping the row already
            // selected gives onItemShown and tapping any other row gives onItemHidden.
            if (listView.scrollState.selectedPosition == actualPosition) {
                listView.tableListener.onItemShown(actualPosition);
            } else {
                listView.tableListener.onItemHidden(actualPosition);
            }
        }

        // 执行点击回调
        if (listView.userItemClickListener != null && listView.state == RefreshState.PULL_TO_REFRESH) {
            // The tap is forwarded only in the PULL_TO_REFRESH state, and with the adjusted
            // position rather than the raw one.
            listView.userItemClickListener.onItemClick(parent, view, actualPosition, id);
        }

        // 更新选中状态
        if (listView.headerTable != null) {
            listView.headerTable.setSortState(actualPosition);
        }
        listView.scrollState.selectedPosition = actualPosition;
    }
}
