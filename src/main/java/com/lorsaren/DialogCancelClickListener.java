/*
 * Dialog button listener that only cancels the dialog; cancel() in turn triggers any
 * OnCancelListener attached to that dialog.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener {
	final AbstractActivity activity;
	
	DialogCancelClickListener(AbstractActivity outer) {
		super();
		this.activity = outer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int pos) {
		dialog.cancel();
	}
}
