package com.lorsaren.fragment;

import android.view.View;

/**
 * Reloads the K-line view when its header is tapped.
 */
final class KLineSettingClickListener implements View.OnClickListener {
    final KLineFragment fragment;

    KLineSettingClickListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.loadData();
    }
}
