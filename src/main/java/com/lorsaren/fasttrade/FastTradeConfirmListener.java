package com.lorsaren.fasttrade;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

/**
 * Confirm marks the list for refresh and shows progress, submits the pending close order, then
 * resets the dialog state.
 */
final class FastTradeConfirmListener implements DialogInterface.OnClickListener {
	
	final FastTrade trade;
	FastTradeConfirmListener(FastTrade trade) {
		this.trade = trade;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		trade.markPendingRefresh();
		Notifier.showMessageRes(86);
		trade.submitPendingOrder();
		trade.clearConfirmShowing();
	}

}
