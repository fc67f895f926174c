/*
 * Finishes the login activity, whichever view was clicked.
 */
package com.lorsaren.trade;

import android.view.View;

final class LoginFinishListener implements View.OnClickListener {
    
	final JTradeLogin login;

	LoginFinishListener(JTradeLogin login) {
		this.login = login;
	}

	public final void onClick(View view) {
		this.login.finish();
	}
}
