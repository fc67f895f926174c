/*
 * Dialog button handler that closes the condition deal screen. When the screen was opened from the
 * trade menu it also shows a message. Otherwise it resets the session before closing.
 */
package com.lorsaren.fasttrade;

import android.content.DialogInterface;

import com.dialog.socket.TradeManager;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.Notifier;

final class ConditionDealExitListener implements DialogInterface.OnClickListener {

	final ConditionDeal deal;
	ConditionDealExitListener(ConditionDeal deal) {
		this.deal = deal;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(deal.fromTradeMenu) {
			deal.finish();
			Notifier.showMessageRes(34849);
		} else {
			// Clears the trade manager's transfer banks and pending-update flag, posts an update
			// through the session callback, disables news and marks the session logged out, then
			// finishes.
			TradeManager.getInstance().transferBanks = null; 
			TradeManager.getInstance().hasPendingUpdate = false;
			deal.tradeSession.callback.postUpdate();
			GlobalConfig.isNewsEnabled = false;
			deal.tradeSession.isLoggedIn = false;
			deal.finish();
		}
	}

}
