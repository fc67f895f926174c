/*
 * Click handler that steps the quantity field up with JTradeOrder.incrementPrice, seeding an empty
 * field from bigOpenNumber, then puts the cursor at the end; no upper bound is checked here.
 */
package com.lorsaren.trade;

import android.view.View;

final class QuantityIncrementClickListener implements android.view.View.OnClickListener {
	final JTradeOrder order;

	QuantityIncrementClickListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final void onClick(View v) {
	  String currentValue = order.quantityEdit.getEditableText().toString();
	  if (currentValue.equals(""))
	    currentValue = order.bigOpenNumber;
	  currentValue = JTradeOrder.incrementPrice(currentValue);
	  order.quantityEdit.setText(currentValue);
	  order.quantityEdit.setSelection(order.quantityEdit.getText().length());
	}
}
