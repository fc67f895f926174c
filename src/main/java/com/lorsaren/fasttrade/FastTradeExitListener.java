/*
 * Dialog button handler that finishes the fast trade screen, whichever button index was pressed.
 */
package com.lorsaren.fasttrade;

import android.content.DialogInterface;

final class FastTradeExitListener implements DialogInterface.OnClickListener {

	final FastTrade trade;
	FastTradeExitListener(FastTrade trade) {
		this.trade = trade;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		trade.finish();
	}
}
