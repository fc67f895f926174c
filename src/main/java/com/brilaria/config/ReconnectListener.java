/*
 * When its button is pressed, turns the chart display flag on and reconnects the quote connection
 * without checking for an attempt already in progress.
 */
package com.brilaria.config;

import android.content.DialogInterface;

import com.auth.login.AppConfig;
import com.lorsaren.codequery.DisplayConfig;

//行情断线重连
final class ReconnectListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DisplayConfig.instance.showChart = true;
		AppConfig.getInstance().quoteConnection.reconnect();
	}
}
