/*
 * Click handler that submits the order with sideIndex 1 after clearing confirmed, then blocks
 * repeat taps for one second.
 */
package com.lorsaren.trade;

import android.view.View;

final class OrderSideOneClickListener implements View.OnClickListener {
	final JTradeOrder order;

	OrderSideOneClickListener(JTradeOrder tradeOrder) {
		order = tradeOrder;
	}

	@Override
	public final void onClick(View v) {
	    // enabled guards against double submission; OrderSideOneResetTask sets it back after 1000
	    // ms, while the buttons stay unfocusable.
	    if (order.enabled) {
	        order.enabled = false;
	        order.sellPriceButton.setFocusable(false);
	        order.buyPriceButton.setFocusable(false);
	        order.confirmed = false;
	        order.sideIndex = 1;
	        JTradeOrder.submitOrder(order);
	        order.buyPriceButton.postDelayed(new OrderSideOneResetTask(this), 1000L);
	    }
	}
}
