package com.lorsaren.fasttrade;

import android.content.DialogInterface;

/**
 * Confirms the open order of the confirmation dialog: sends it, marks the list for refresh and lets
 * the next order ask again.
 */
final class FastTradeResetListener implements DialogInterface.OnClickListener {

	final FastTrade trade;
	FastTradeResetListener(FastTrade trade) {
		this.trade = trade;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		trade.submitOrder();
		trade.markPendingRefresh();
		trade.clearConfirmShowing();
	}

}
