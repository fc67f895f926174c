/*
 * Key handler that copies the price field's text onto both price buttons unless the text is the
 * "对手价" placeholder.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class PriceKeyChangeListener implements android.view.View.OnKeyListener {
	final JTradeOrder order;

	PriceKeyChangeListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Runs before the field applies this key, so the text read here predates the key.
		String value = order.priceEdit.getText().toString();
		if (!value.equals("对手价")) {
			order.buyPriceButton.setText(value);
			order.sellPriceButton.setText(value);
		}
		return false;
	}
}
