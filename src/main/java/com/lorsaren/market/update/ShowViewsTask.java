/*
 * Runnable that makes the owning SymbolNewsPanel's pager and navigation layout visible again. The
 * panel posts it to the navigation layout's message queue when a news item is removed.
 */
package com.lorsaren.market.update;

import android.view.View;

/** 显示执行器 */
final class ShowViewsTask implements Runnable {

    /** 拥有者 */
    final SymbolNewsPanel owner;

    /**
     * 构造函数
     * @param owner 拥有者
     */
    ShowViewsTask(SymbolNewsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 显示分页与导航
        owner.viewPager.setVisibility(View.VISIBLE); // 显示
        owner.navigationLayout.setVisibility(View.VISIBLE); // 显示
    }
}
