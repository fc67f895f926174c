/*
 * For any dialog button, starts JTradeLogin from the funds screen with two empty strings and 0 as
 * its extra arguments.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class LoginRedirectDialogListener implements
		DialogInterface.OnClickListener {

	final JTradeFunds funds;

	LoginRedirectDialogListener(JTradeFunds funds) {
		this.funds = funds;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.funds.startActivityWithMessage(JTradeLogin.class, "", "", 0);
	}
}
