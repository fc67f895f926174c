/*
 * Dialog button handler that only clears the entrust adapter's busy state. It does nothing while
 * no adapter exists.
 */
package com.lorsaren.fasttrade;

import android.content.DialogInterface;

final class FastTradeRefreshListener implements DialogInterface.OnClickListener {

	final FastTrade trade;
	FastTradeRefreshListener(FastTrade trade) {
		this.trade = trade;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(trade.entrustAdapter != null) {
			trade.entrustAdapter.resetBusy();
		}
	}
}
