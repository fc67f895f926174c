/*
 * Loads the next page of news when the list's bottom animation ends, with the list capped at 200
 * rows.
 */
package com.lorsaren.fragment;

import app.log.Log2;
import com.lorsaren.widget.AnimationEndListener;

final class LoadMoreListener implements AnimationEndListener {
    final InfoFragment fragment;

    LoadMoreListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd() {
        // showFooter is set first and is cleared only when the cap is reached.
        this.fragment.showFooter = true;
        Log2.debugLogger.debugWithTag("InfoFragment", "-----刷新底部-----");
        if (this.fragment.adapter != null) {
            int count = this.fragment.adapter.getCount();
            // With 40 rows the request asks for 20 more from offset 40; at 200 or more rows no
            // request is made.
            if (count < 200) {
                // The footer is added only once.
                if (this.fragment.listView.getFooterViewsCount() <= 0) {
                    this.fragment.listView.addFooterView(this.fragment.footerView);
                }

                this.fragment.listView.setAdapterWithTime(this.fragment.adapter);
                int bottom = this.fragment.listView.getBottom();
                this.fragment.listView.setSelection(bottom);
                this.fragment.dataManager.requestNews(this.fragment.type, count, 20);
            } else {
                this.fragment.showFooter = false;
            }
        }

    }
}
