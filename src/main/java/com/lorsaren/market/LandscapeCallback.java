/*
 * Finishes the landscape trend activity when its view reports an action, but only if the activity
 * says a finish was requested; otherwise nothing happens.
 */
package com.lorsaren.market;

import com.lorsaren.view.ViewCallback;

final class LandscapeCallback implements ViewCallback {
    final TrendLandscapeActivity activity;

    LandscapeCallback(TrendLandscapeActivity paramTrendLandscapeActivity) {
        this.activity = paramTrendLandscapeActivity;
    }

    @Override
    public final void onAction() {
        if (this.activity.isFinishRequested()) {
            this.activity.finish();
        }
    }
}
