/*
 * Dialog button handler that does nothing but post Notifier message code 34849; the stored order
 * is not read here.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

final class ConfirmEventDialogListener implements android.content.DialogInterface.OnClickListener {
	final JTradeOrder order;

	ConfirmEventDialogListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	  Notifier.showMessageRes(34849);
	}
}
