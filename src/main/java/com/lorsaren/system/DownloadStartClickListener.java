/*
 * Click listener for the percent text that calls UpgradeDownloading.startDownload again; a new
 * thread starts only when none is held.
 */
package com.lorsaren.system;

import android.view.View;

final class DownloadStartClickListener implements View.OnClickListener {
	final UpgradeDownloading activity;

	DownloadStartClickListener(UpgradeDownloading paramUpgradeDownloading) {
		this.activity = paramUpgradeDownloading;
	}

	public final void onClick(View paramView) {
		activity.startDownload();
	}
}
