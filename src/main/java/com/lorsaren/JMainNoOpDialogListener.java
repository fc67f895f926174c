/*
 * Dialog button listener whose onClick does nothing, giving a button a non-null listener with no
 * side effects.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class JMainNoOpDialogListener implements DialogInterface.OnClickListener {
	final JMain main;
	
	JMainNoOpDialogListener(JMain main) {
		super();
		this.main = main;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int pos) {
	}
}
