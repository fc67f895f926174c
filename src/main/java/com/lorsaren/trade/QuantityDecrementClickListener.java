/*
 * Click handler that steps the quantity field down with JTradeOrder.decrementPrice, starting from
 * bigOpenNumber when the field is empty.
 */
package com.lorsaren.trade;

import android.view.View;

final class QuantityDecrementClickListener implements android.view.View.OnClickListener {
	final JTradeOrder order;

	QuantityDecrementClickListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final void onClick(View v) {
	  String currentValue = order.quantityEdit.getEditableText().toString();
	  if (currentValue.equals(""))
	    currentValue = order.bigOpenNumber;
	  // Stops only at exactly "1"; other text, including "0", is still passed to decrementPrice.
	  if (currentValue.equals("1"))
	    return;
	  currentValue = JTradeOrder.decrementPrice(currentValue);
	  order.quantityEdit.setText(currentValue);
	  order.quantityEdit.setSelection(order.quantityEdit.getText().length());
	}
}
