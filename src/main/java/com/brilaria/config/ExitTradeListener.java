/*
 * When its button is pressed, posts a fixed message code through Notifier and then clears
 * TradeManager's refreshing flag.
 */
package com.brilaria.config;

import android.content.DialogInterface;

import com.dialog.socket.TradeManager;
import com.lorsaren.codequery.Notifier;

final class ExitTradeListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Notifier.showMessageRes(34849);
		
		 TradeManager.getInstance().refreshing = false;
		
	}
}
