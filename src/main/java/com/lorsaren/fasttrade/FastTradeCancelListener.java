/*
 * Cancel button of the fast trade confirmation dialog: shows a message and clears the
 * confirm-showing state so a later order can ask again.
 */
package com.lorsaren.fasttrade;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

final class FastTradeCancelListener implements DialogInterface.OnClickListener {

	final FastTrade trade;
	FastTradeCancelListener(FastTrade trade) {
		this.trade = trade;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Notifier.showMessageRes(87);
		trade.clearConfirmShowing();
	}
}
