/*
 * Dialog button handler that marks the order confirmed, posts message code 86 and submits the
 * order again.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

final class ConfirmRefreshDialogListener implements android.content.DialogInterface.OnClickListener {
	final JTradeOrder order;

	ConfirmRefreshDialogListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	  // Must precede submitOrder, since the side click listeners submit with confirmed set to
	  // false.
	  order.confirmed = true;
	  Notifier.showMessageRes(86);
	  JTradeOrder.submitOrder(order);
	}
}
