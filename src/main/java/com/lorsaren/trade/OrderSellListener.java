/*
 * Saves the form's price and quantity text on the order screen, then opens ListViewTable with type
 * 4, unless queries are too frequent.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class OrderSellListener implements View.OnClickListener {

	final JTradeOrder order;

	OrderSellListener(JTradeOrder order) {
		this.order = order;
	}

	public final void onClick(View view) {
		if (!DialogHelper.checkQueryTooFrequent()) {
			this.order.savedPrice = this.order.priceEdit.getText().toString();
			this.order.savedQuantity = this.order.quantityEdit.getText()
					.toString();
			this.order.startActivityWithType(ListViewTable.class, 4);
			// Uses the marker 2 here and 1 in OrderBuyListener, so switching between them resets
			// currentRow to 1, while repeating the same one keeps it.
			if (JTradeOrder.unusedByte != 2) {
				this.order.tradeData.currentRow = 1;
				JTradeOrder.unusedByte = 2;
			}

		}
	}
}
