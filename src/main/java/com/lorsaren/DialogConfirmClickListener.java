/*
 * Dialog button listener that runs the activity's exitWithCleanup() on any button press; the
 * dialog and button index are ignored.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class DialogConfirmClickListener implements DialogInterface.OnClickListener {
	final AbstractActivity activity;

	DialogConfirmClickListener(AbstractActivity outer) {
		super();
		this.activity = outer;
	}

	@Override
	public final void onClick(DialogInterface param1, int paramInt) {
		this.activity.exitWithCleanup();
	}
}
