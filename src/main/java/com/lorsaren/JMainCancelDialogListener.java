/*
 * Dialog button listener that returns JMain to its login state. It shows the login button, hides
 * the cancel button, clears quoteMode, re-enables retry and shows the login panel.
 */
package com.lorsaren;

import android.content.DialogInterface;
import android.view.View;

final class JMainCancelDialogListener implements DialogInterface.OnClickListener {
	final JMain main;

	JMainCancelDialogListener(JMain outer) {
		super();
		this.main = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int paramInt) {
		this.main.loginButton.setVisibility(View.VISIBLE);
		this.main.cancelButton.setVisibility(View.GONE);
		this.main.quoteMode = false;
		JMain.enableRetry(main);
		JMain.showLoginPanelNow(main);
	}
}
