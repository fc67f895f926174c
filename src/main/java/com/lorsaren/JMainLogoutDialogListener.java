/*
 * Dialog button listener that calls the session channel's isConnected(), then shows JMain's login
 * panel and calls showWelcome(), in that order.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class JMainLogoutDialogListener implements DialogInterface.OnClickListener {
	final JMain main;

	JMainLogoutDialogListener(JMain outer) {
		super();
		this.main = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int pos) {
		JMain.getSessionHelper().getChannel().isConnected();
		JMain.showLoginPanelNow(main);

		this.main.showWelcome();

	}
}
