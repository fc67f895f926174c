package com.lorsaren.fragment;

import android.view.View;

/**
 * Opens the fragment's popup from the K-line settings button.
 */
final class KLineSettingClickListener implements View.OnClickListener {
    final KLineFragment fragment;

    KLineSettingClickListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.popupHelper.showPopup();
    }
}
