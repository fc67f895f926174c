/*
 * Cancels the upgrade download. It sets stopRequested, which the download loop polls after each
 * chunk, interrupts and clears any held thread, and then closes the activity.
 */
package com.lorsaren.system;

import android.view.View;

final class DownloadCancelClickListener implements View.OnClickListener {
	final UpgradeDownloading activity;

	DownloadCancelClickListener(UpgradeDownloading paramUpgradeDownloading) {
		this.activity = paramUpgradeDownloading;
	}

	public final void onClick(View paramView) {
		activity.stopRequested = true;

		if (activity.downloadThread != null) {
			this.activity.downloadThread.interrupt();
			this.activity.downloadThread = null;
		}

		activity.finish();
	}
}
