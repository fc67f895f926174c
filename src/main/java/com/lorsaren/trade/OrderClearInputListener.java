/*
 * Puts the stored prices back on the buy and sell buttons and the opponent-price label into the
 * price field, then hides the soft keyboard.
 */
package com.lorsaren.trade;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class OrderClearInputListener implements View.OnClickListener {

	final JTradeOrder order;

	OrderClearInputListener(JTradeOrder order) {
		this.order = order;
	}

	public final void onClick(View view) {
		this.order.buyPriceButton.setText(this.order.buyPrice);
		this.order.sellPriceButton.setText(this.order.sellPrice);
		this.order.priceEdit.setText(JTradeOrder.opponentPriceLabel);

		// If nothing has focus, getCurrentFocus returns null and the swallowed exception skips the
		// hide. Flag 2 is HIDE_NOT_ALWAYS.
		try {
			((InputMethodManager) this.order.getSystemService("input_method"))
					.hideSoftInputFromWindow(this.order.getCurrentFocus()
							.getWindowToken(), 2);
		} catch (Exception e) {
		}

	}
}
