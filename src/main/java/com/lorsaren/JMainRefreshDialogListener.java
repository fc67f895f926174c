/*
 * Dialog button listener that restores the login state. It shows the login button, hides the
 * cancel button, shows the login panel, clears quoteMode and re-enables retry. These are the same
 * steps as the cancel dialog listener, in a different order.
 */
package com.lorsaren;

import android.content.DialogInterface;
import android.view.View;

final class JMainRefreshDialogListener implements DialogInterface.OnClickListener {
	final JMain main;
	
	JMainRefreshDialogListener(JMain outer) {
		super();
		this.main = outer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int pos) {
		this.main.loginButton.setVisibility(View.VISIBLE);
		this.main.cancelButton.setVisibility(View.GONE);
		JMain.showLoginPanelNow(main);
		this.main.quoteMode = false;
		JMain.enableRetry(main);
	}
}
