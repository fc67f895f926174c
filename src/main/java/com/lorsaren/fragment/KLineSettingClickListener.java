package com.lorsaren.fragment;

import android.view.View;

/**
 * Opens the full order-book window (TaxisTableActivity) when the K-line page's quote head is
 * tapped.
 */
final class KLineSettingClickListener implements View.OnClickListener {
    final KLineFragment fragment;

    KLineSettingClickListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.taxisHeadHelper.openTaxisActivity();
    }
}
