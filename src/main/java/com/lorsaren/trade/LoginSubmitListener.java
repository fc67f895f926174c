/*
 * Calls stopSuspendService on the login screen, and the clicked view is ignored.
 */
package com.lorsaren.trade;

import android.view.View;

final class LoginSubmitListener implements View.OnClickListener {
    
	final JTradeLogin login;

	LoginSubmitListener(JTradeLogin login) {
		this.login = login;
	}

	public final void onClick(View view) {
		this.login.stopSuspendService();
	}
}
