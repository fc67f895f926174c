package com.lorsaren.fragment;

import com.lorsaren.widget.PageFlipListener;

/**
 * Pull-down refresh: drops the cached page and loads from the start again.
 */
final class RefreshListener implements PageFlipListener {
    final InfoFragment fragment;

    RefreshListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageFlip() {
        InfoFragment.resetListState(this.fragment);
        // The cache is cleared first so the reload fetches fresh data rather than the old page.
        this.fragment.loader.pageCache.clearPage(this.fragment.offsetY);
        this.fragment.loader.load(this.fragment.offsetY, 0, 20);
    }
}
