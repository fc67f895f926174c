package com.lorsaren.fasttrade;

import android.content.DialogInterface;

/**
 * Resets the trade before the dialog is dismissed.
 */
final class FastTradeResetListener implements DialogInterface.OnClickListener {

	final FastTrade trade;
	FastTradeResetListener(FastTrade trade) {
		this.trade = trade;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		trade.resetTrade();
		trade.dismissDialog();
	}

}
