/*
 * Click handler that replaces the literal "对手价" text in the price field with order.currentPrice
 * and puts the cursor after it; any other text is left as is.
 */
package com.lorsaren.trade;

import android.view.View;

final class ClearOpponentPriceClickListener implements android.view.View.OnClickListener {
	final JTradeOrder order;

	ClearOpponentPriceClickListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final void onClick(View v) {
	  if (order.priceEdit.getText().toString().equals("对手价")) {
	    order.priceEdit.setText(order.currentPrice);
	    order.priceEdit.setSelection(order.priceEdit.getText().length());
	  }
	}
}
