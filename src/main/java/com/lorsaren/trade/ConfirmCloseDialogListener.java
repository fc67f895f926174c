/*
 * Dialog button handler that only posts Notifier message code 87; the order passed in is stored
 * but not read by onClick.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

final class ConfirmCloseDialogListener implements android.content.DialogInterface.OnClickListener {
	final JTradeOrder order;

	ConfirmCloseDialogListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	  Notifier.showMessageRes(87);
	}
}
