/*
 * Leaves the order screen. It resets selectedIndex and the request code, finishes the activity,
 * clears restoreButtonPress and the order state, then logs the client session out.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.GlobalConfig;
import com.auth.login.AppConfig;

final class OrderExitListener implements View.OnClickListener {
    final JTradeOrder order;

	OrderExitListener(JTradeOrder order) {
		this.order = order;
	}

	public final void onClick(View view) {
		GlobalConfig.selectedIndex = 0;
		this.order.tradeData.requestCode = "";
		this.order.finish();
		JTradeOrder.restoreButtonPress = false;
		this.order.tradeData.resetOrderState();
		AppConfig.ClientSession.logout();
	}
}
