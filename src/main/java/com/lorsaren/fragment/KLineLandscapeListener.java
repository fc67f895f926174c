package com.lorsaren.fragment;

import android.content.Intent;

import com.lorsaren.market.KlineLandscapeActivity;
import com.lorsaren.view.ViewCallback;

/**
 * Opens the landscape K-line screen and marks the fragment for a full reload on its return.
 */
final class KLineLandscapeListener implements ViewCallback {
    final KLineFragment fragment;

    KLineLandscapeListener(KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        Intent intent = new Intent(this.fragment.getActivity(), KlineLandscapeActivity.class);
        // NEW_TASK is added even though an Activity context is used.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.fragment.getActivity().startActivity(intent);
        // The landscape screen takes over; the next resume reloads everything.
        this.fragment.needRefresh = true;
    }
}
