package com.lorsaren.fragment;

import android.content.Intent;

import com.lorsaren.market.KlineLandscapeActivity;
import com.lorsaren.view.ViewCallback;

/**
 * Opens the landscape K-line screen and then calls back into the fragment.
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
        KLineFragment.access$800(this.fragment);
    }
}
