/*
 * Mirror of OrderSideOneClickListener with sideIndex 0: it clears confirmed, submits, and blocks
 * repeat clicks until OrderSideZeroResetTask runs 1000 ms later.
 */
package com.lorsaren.trade;

import android.view.View;

final class OrderSideZeroClickListener implements View.OnClickListener {
  final JTradeOrder order;

  OrderSideZeroClickListener(JTradeOrder tradeOrder) {
    order = tradeOrder;
  }

	@Override
	public final void onClick(View v) {
	  // Taps that arrive while enabled is false are dropped.
	  if (order.enabled) {
	    order.enabled = false;
	    order.buyPriceButton.setFocusable(false);
	    order.sellPriceButton.setFocusable(false);
	    order.confirmed = false;
	    order.sideIndex = 0;
	    JTradeOrder.submitOrder(order);
	    order.buyPriceButton.postDelayed(new OrderSideZeroResetTask(this), 1000L);
	  }
  }
}
