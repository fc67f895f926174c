/*
 * Dialog button listener that simulates a tap on JMain's cancel button, so whatever click handler
 * that button has runs.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class JMainDialogClickListener implements DialogInterface.OnClickListener {
	final JMain main;

	JMainDialogClickListener(JMain outer) {
		super();
		this.main = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int pos) {
		this.main.cancelButton.performClick();
	}
}
