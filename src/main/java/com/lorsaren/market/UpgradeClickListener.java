/*
 * On the upgrade dialog's confirm button, follows the upgrade URL taken from the user info of the
 * current session.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
    final TestMainActivity activity;

    UpgradeClickListener(TestMainActivity paramTestMainActivity) {
        this.activity = paramTestMainActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        try {
            Intent localIntent1;
            Uri localUri = Uri.parse(TestMainActivity.getSessionHelper().getChannel().getSession().getUserInfo().upgradeUrl);
            // A URL containing ".apk" is passed to openUpgradeDownload and returns early, which
            // skips checkNotices; any other URL opens with ACTION_VIEW.
            if (localUri.toString().contains(".apk")) {
                TestMainActivity.openUpgradeDownload(this.activity, localUri.toString());
                return;
            } else {
                localIntent1 = new Intent("android.intent.action.VIEW", localUri);
                this.activity.startActivity(localIntent1);
            }
        } catch (Exception localException) {
            // Any exception, such as a null along the lookup chain or no app to open the URL,
            // shows the wrong-URI message, and checkNotices still runs afterward.
            Notifier.showMessage(this.activity.getResources().getString(R.string.upgrade_wrong_uri));
        }
        this.activity.checkNotices();
    }
}
