/*
 * Saves the form's price and quantity text on the order screen, then opens ListViewTable with type
 * 2, unless queries are too frequent.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class OrderBuyListener implements View.OnClickListener {

	final JTradeOrder order;

	OrderBuyListener(JTradeOrder order) {
		this.order = order;
	}

	public final void onClick(View view) {
		if (!DialogHelper.checkQueryTooFrequent()) {
			this.order.savedPrice = this.order.priceEdit.getText().toString();
			this.order.savedQuantity = this.order.quantityEdit.getText()
					.toString();
			this.order.startActivityWithType(ListViewTable.class, 2);
			// With the marker 1 here and 2 in OrderSellListener, switching between them resets
			// currentRow to 1, while repeating the same one keeps it.
			if (JTradeOrder.unusedByte != 1) {
				this.order.tradeData.currentRow = 1;
				JTradeOrder.unusedByte = 1;
			}

		}
	}
}
