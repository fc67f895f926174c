/*
 * When a dialog is cancelled, for example by the back key or a cancel() call, it asks the owning
 * activity to save its push token.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final AbstractActivity activity;
	
	DialogCancelListener(AbstractActivity outer) {
		super();
		this.activity = outer;
	}
	
	@Override
	public final void onCancel(DialogInterface param1) {
		this.activity.savePushToken();
	}
}
