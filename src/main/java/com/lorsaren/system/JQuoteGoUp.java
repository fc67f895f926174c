/*
 * Upgrade screen driven by the session's user info. onCreate fills one text view with the version
 * message and either an up-to-date notice or the upgrade address, and records 6 in
 * GlobalConfig.selectedIndex; the OK button's onClick either repeats the up-to-date notice or
 * opens upgradeUrl, and the back button uses GoUpFinishClickListener. Both paths rely on
 * stopSuspendService for the up-to-date check.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.Notifier;

/**
 * 页面名称：升级软件
 *
 */
public class JQuoteGoUp extends ActivityInterface implements View.OnClickListener {

    /**
     * After the base handling, 81 goes to handleDisconnect, 80 shows the kicked dialog unless
     * deferUntilReadyWithCode takes it, and 0 toasts pendingTitle.
     */
    @Override
    public final void handleMenuCode(int paramInt) {
        super.handleMenuCode(paramInt);
        switch (paramInt) {
            default:
                break;
            case 81:
                handleDisconnect(this, paramInt);
                break;
            case 80:
                if (!deferUntilReadyWithCode(paramInt))
                    DialogHelper.showKickedDialog(this);
                break;
            case 0:
                DialogHelper.showToast(this, this.pendingTitle);
        }
    }

    @Override
    public void onClick(View v) {
        if (stopSuspendService()) {// 最新版本
            Notifier.showMessage(getString(R.string.upgrade_be_latest_version));
        } else {// 地址
            Uri localUri = null;
            try {
                // Uri.parse throws on a null upgradeUrl, and a null session or user info throws
                // too; the catch below turns each of these into the wrong-address message, as it
                // does for ActivityNotFoundException when no app handles the link.
                localUri = Uri.parse(getSessionHelper().getChannel().getSession().getUserInfo().upgradeUrl);
                // Any URL containing ".apk" anywhere goes to the in-app downloader, which receives
                // it as the "url" extra; when downloads are disabled in AppConfig nothing happens
                // and no message is shown.
                if (localUri.toString().contains(".apk")) {
                    if( AppConfig.getInstance().downloadEnabled){
                        Intent localIntent = new Intent();
                        localIntent.setClass(this, UpgradeDownloading.class);
                        localIntent.putExtra("url", localUri.toString());
                        startActivity(localIntent);
                    }
                } else {
                    // Other addresses open with ACTION_VIEW, usually in a browser.
                    startActivity(new Intent("android.intent.action.VIEW",
                            localUri));
                }
            } catch (Exception e) {
                Notifier.showMessage(getString(R.string.upgrade_wrong_uri));
            }
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.layout_quotegoup);
        setTitle(getString(R.string.upgrade_software));
        (findViewById(R.id.btngoupok)).setOnClickListener(this);
        (findViewById(R.id.btngoupback))
                .setOnClickListener(new GoUpFinishClickListener(this));

        StringBuffer localStringBuffer = new StringBuffer();

        // 检查是不是最新版
        String upgradeMessage = getString(R.string.upgrade_message);
        // The message is filled with version, update time and the latest version in that order.
        String newestInfo = String.format(upgradeMessage,
                getString(R.string.app_version),
                getString(R.string.app_updateTime),
                getSessionHelper().getChannel().getSession().getUserInfo().latestVersion);

        localStringBuffer.append(newestInfo);

        // stopSuspendService() 如果是最新版本，返回true，否则，返回false
        if (stopSuspendService()) {
            localStringBuffer
                    .append(getString(R.string.upgrade_be_latest_version));
        } else {
            String strUpgrade = String.format(
                    getString(R.string.upgrade_address), getSessionHelper().getChannel().getSession().getUserInfo().upgradeUrl);
            localStringBuffer.append(strUpgrade);
        }

        ((TextView) findViewById(R.id.txtgoup1)).setText(localStringBuffer
                .toString());

        GlobalConfig.selectedIndex = 6;
    }

    /**
     * Despite its name, this returns true when the app version is not greater than the latest
     * version from the auth reply.
     */
    private boolean stopSuspendService() {
        return !CommonUtils.isVersionGreater(getString(R.string.app_version),
                getSessionHelper().getChannel().getSession().getUserInfo().latestVersion);
    }
}
