/*
 * Opens the phone dialer with a given number filled in on click. ACTION_DIAL only shows the
 * dialer, and the user still places the call, so no call permission is needed.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialClickListener implements View.OnClickListener {
    private final String phoneNumber;
    final TestMainActivity activity;

    DialClickListener(TestMainActivity paramTestMainActivity, String paramString) {
        this.activity = paramTestMainActivity;
        this.phoneNumber = paramString;
    }

    @Override
    public final void onClick(View paramView) {
        // The number is appended to "tel:" exactly as given, with no reformatting.
        Uri uri = Uri.parse("tel:" + this.phoneNumber);
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        this.activity.startActivity(intent);
    }
}
