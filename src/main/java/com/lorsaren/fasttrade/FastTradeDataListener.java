/*
 * Dialog button handler: if a refresh is pending it refreshes the entrust list and reloads
 * withdrawals. It then clears the adapter's busy state whenever an adapter exists.
 */
package com.lorsaren.fasttrade;

import android.content.DialogInterface;

final class FastTradeDataListener implements DialogInterface.OnClickListener {

	final FastTrade trade;
	FastTradeDataListener(FastTrade trade) {
		this.trade = trade;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(trade.pendingRefresh) {
			if(trade.entrustAdapter != null) {
				trade.entrustAdapter.notifyDataSetChanged();
			}
			trade.reloadWithdrawals();
		}

		if(trade.entrustAdapter != null) {
			trade.entrustAdapter.resetBusy();
		}
	}

}
