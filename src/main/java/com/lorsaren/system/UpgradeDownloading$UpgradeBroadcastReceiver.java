/*
 * Broadcast receiver for the upgrade screen. The pause action closes the activity through
 * stopSuspendService, and the install action opens the package installer on downloadFile. A
 * package-added broadcast deletes the downloaded file and closes the activity, and any other
 * action is ignored. The filter in UpgradeDownloading.onCreate registers only the install and
 * package-added actions.
 */
package com.lorsaren.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpgradeDownloading$UpgradeBroadcastReceiver extends BroadcastReceiver {

  final UpgradeDownloading activity;

  public UpgradeDownloading$UpgradeBroadcastReceiver(UpgradeDownloading paramJQuoteDownUpdating) {
    this.activity = paramJQuoteDownUpdating;
  }

  public void onReceive(Context paramContext, Intent paramIntent) {
    String str = paramIntent.getAction();
    if (str.equals("com.zscf.broadcast.pause")) {
      this.activity.stopSuspendService();
    } else {
      if (str.equals("com.zscf.broadcast.install")) {
        Uri localUri = Uri.fromFile(this.activity.downloadFile);
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        localIntent.setFlags(268435456);
        this.activity.startActivity(localIntent);
      }
      else if (str.equals("android.intent.action.PACKAGE_ADDED")) {
        if (this.activity.downloadFile.exists()) this.activity.downloadFile.delete();
        this.activity.finish();
      }
    }
  }
}
