/*
 * Upgrade dialog button handler. It reads the upgrade URL from the session's user info and opens
 * UpgradeDownloading with that URL as the url extra. Then, whether or not that worked, it returns
 * JMain to its login state.
 */
package com.lorsaren;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.system.UpgradeDownloading;

final class JMainUpgradeDialogListener implements DialogInterface.OnClickListener {
    final JMain main;
    
    JMainUpgradeDialogListener(JMain outer) {
        super();
        this.main = outer;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int pos) {
        // Any exception here, such as a missing session, user info or URL, is caught. The
        // upgrade_wrong_uri message is shown instead of the download screen.
        try {
            Uri uri = Uri.parse(JMain.getSessionHelper().getChannel().getSession().getUserInfo().upgradeUrl);
            Intent intent0 = new Intent();
            intent0.setClass(this.main, UpgradeDownloading.class);
            // The URL passes through Uri.parse and back to a string, so the extra holds the parsed
            // form.
            intent0.putExtra("url", uri.toString());
            this.main.startActivity(intent0);
        } catch(Exception e) {
            Notifier.showMessage(this.main.getResources().
                    getString(R.string.upgrade_wrong_uri));
        }

        // Runs after both the success and failure paths. It shows the login button, hides the
        // cancel button, clears quoteMode, re-enables retry and shows the login panel.
        this.main.loginButton.setVisibility(View.VISIBLE);
        this.main.cancelButton.setVisibility(View.GONE);
        this.main.quoteMode = false;
        JMain.enableRetry(main);
        JMain.showLoginPanelNow(main);
    }
}
