/*
 * On a page flip, marks the fragment for refresh, drops the cached news of its type and requests
 * the first 20 items from offset 0.
 */
package com.lorsaren.fragment;

import com.lorsaren.widget.PageFlipListener;

final class RefreshListener implements PageFlipListener {
    final InfoFragment fragment;

    RefreshListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageFlip() {
        this.fragment.markNeedRefresh();
        this.fragment.dataManager.newsManager.removeNewsCache(this.fragment.type);
        this.fragment.dataManager.requestNews(this.fragment.type, 0, 20);
    }
}
