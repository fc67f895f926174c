/*
 * Supplies the fragment's K-line view as content. It reads the field on each call, so later
 * reassignments are seen.
 */
package com.lorsaren.fragment;

import android.view.View;

final class KLineViewProvider implements ContentViewProvider {
    final KLineFragment fragment;

    KLineViewProvider(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View getContentView() {
        return this.fragment.klineView;
    }
}
