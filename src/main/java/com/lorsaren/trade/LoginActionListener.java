/*
 * Calls exitWithCleanup on the login screen, ignoring which view was clicked.
 */
package com.lorsaren.trade;

import android.view.View;

final class LoginActionListener implements View.OnClickListener {
    
	final JTradeLogin login;

	LoginActionListener(JTradeLogin login) {
		this.login = login;
	}

	public final void onClick(View view) {
		this.login.exitWithCleanup();
	}
}
