/*
 * Wraps a header animation on the list view. At the start it saves the refresh state and the
 * layout height, shrinks the list by targetHeight and hides the scrollbar while pulling. At the
 * end it restores the height and scrollbar, repositions the header, and then either schedules the
 * pull-release handling or returns to pull-to-refresh.
 */
package com.lorsaren.taxis;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * 头部动画监听器
 */
final class HeaderAnimationListener implements Animation.AnimationListener {
    /**
     * Captured when the animation starts, so state changes during the animation do not change
     * which branch onAnimationEnd takes.
     */
    private RefreshState state;
    private int savedHeight;
    private int targetHeight;
    final MarketListView listView;

    public HeaderAnimationListener(MarketListView listView, int targetHeight) {
        this.listView = listView;
        this.targetHeight = targetHeight;
    }

    /**
     * When the state captured at start was not REFRESHING, the offset is -headerHeight minus the
     * header's top, e.g. headerHeight 120 and top -20 give -100; when it was REFRESHING, the
     * offset is 0.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // 调整头部位置
        listView.setPullOffset(
                state == RefreshState.REFRESHING ? 0 :
                        -MarketConfig.headerHeight - listView.pullHeaderLayout.getTop());
        listView.setSelection(0);

        // 恢复列表高度
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height = savedHeight;
        listView.setLayoutParams(lp);

        // 恢复滚动条
        if (listView.pullState.isPulling) {
            listView.setVerticalScrollBarEnabled(true);
        }

        // 处理刷新状态
        if (listView.pullState.isRefreshing) {
            listView.pullState.isRefreshing = false;
            // The flag is cleared before posting, so a later animation end posts again only if
            // something sets isRefreshing anew.
            listView.postDelayed(new DelayedRefreshRunnable(this), 100);
        } else if (state != RefreshState.REFRESHING) {
            listView.applyState(RefreshState.PULL_TO_REFRESH);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // 不需要处理
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // 保存状态
        state = listView.state;

        // 设置列表高度
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        savedHeight = lp.height;
        lp.height = listView.getHeight() - targetHeight;
        listView.setLayoutParams(lp);

        // 禁用滚动条
        if (listView.pullState.isPulling) {
            listView.setVerticalScrollBarEnabled(false);
        }
    }
}
