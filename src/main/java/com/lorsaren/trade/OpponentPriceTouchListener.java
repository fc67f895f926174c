/*
 * Touch handler doing the same placeholder swap as ClearOpponentPriceClickListener, replacing
 * "对手价" with currentPrice.
 */
package com.lorsaren.trade;

import android.view.MotionEvent;
import android.view.View;

final class OpponentPriceTouchListener implements android.view.View.OnTouchListener {
	final JTradeOrder order;

	OpponentPriceTouchListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
	  if (order.priceEdit.getText().toString().equals("对手价")) {
	    order.priceEdit.setText(order.currentPrice);
	    order.priceEdit.setSelection(order.priceEdit.getText().length());
	  }
	  // Returning false leaves the touch unconsumed so the EditText still handles it itself.
	  return false;
	}
}
