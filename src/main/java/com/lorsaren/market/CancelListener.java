/*
 * When the dialog is cancelled, dismisses it and then calls checkNotices on the main activity, so
 * a cancel still leads on to the notice check.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final TestMainActivity activity;

    CancelListener(TestMainActivity paramTestMainActivity) {
        this.activity = paramTestMainActivity;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        paramDialogInterface.dismiss();
        this.activity.checkNotices();
    }
}
