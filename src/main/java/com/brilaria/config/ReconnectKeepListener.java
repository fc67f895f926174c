/*
 * When its button is pressed, turns the chart display flag on, reconnects the trade side through
 * TradeManager's callback, and then clears the refreshing flag.
 */
package com.brilaria.config;

import android.content.DialogInterface;

import com.auth.login.AppConfig;
import com.dialog.socket.TradeManager;
import com.lorsaren.codequery.DisplayConfig;

 final class ReconnectKeepListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DisplayConfig.instance.showChart = true;
		TradeManager.getInstance().callback.reconnect();

		// The quote connection is reconnected only when quotes are enabled and it is not already
		// connecting, so no second attempt starts.
		if (!AppConfig.getInstance().quoteDisabled && !AppConfig.getInstance().quoteConnection.connecting) {
			AppConfig.getInstance().quoteConnection.reconnect();
		}
		
		 TradeManager.getInstance().refreshing = false;
		 
		 
	}
}
