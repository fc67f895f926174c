package com.lorsaren.fasttrade;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

/**
 * Confirm closes the dialog and shows a message before submitting, then resets the dialog state.
 */
final class FastTradeConfirmListener implements DialogInterface.OnClickListener {
	
	final FastTrade trade;
	FastTradeConfirmListener(FastTrade trade) {
		this.trade = trade;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		trade.dismissDialog();
		Notifier.showMessageRes(86);
		trade.submitPendingOrder();
		trade.resetDialogState();
	}

}
