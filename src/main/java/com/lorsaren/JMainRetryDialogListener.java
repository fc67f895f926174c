/*
 * Dialog button listener that shows JMain's notice bar with argument 1, then runs
 * exitWithCleanup(), in that order.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class JMainRetryDialogListener implements DialogInterface.OnClickListener {
	final JMain main;

	JMainRetryDialogListener(JMain v) {
		super();
		this.main = v;
	}

	@Override
	public final void onClick(DialogInterface dialog, int pos) {
		this.main.showNoticeBar(1);
		this.main.exitWithCleanup();
	}
}
