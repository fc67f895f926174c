/*
 * Dialog button handler that asks the order screen to start JTradeLogin with an empty title and
 * message and type 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class OpenLoginDialogListener implements android.content.DialogInterface.OnClickListener {
	final JTradeOrder order;

	OpenLoginDialogListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	  order.startActivityWithMessage(JTradeLogin.class, "",
        "", 0);
	}
}
