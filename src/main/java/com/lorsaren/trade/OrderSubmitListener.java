/*
 * Places an order once the frequency check allows it. It picks a price, validates it, maps the
 * checked radio to an operation type, shows the big-number views and calls placeOrder.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class OrderSubmitListener implements View.OnClickListener {

	final JTradeOrder order;

	OrderSubmitListener(JTradeOrder order) {
		this.order = order;
	}

	public final void onClick(View view) {
		if (!DialogHelper.checkQueryTooFrequent()) {
			this.order.bigOpenLabel.setText("");
			String price = this.order.priceEdit.getEditableText().toString();
			// A price of "0", empty or the opponent-price label is replaced by buyPrice, or by
			// currentPrice when buyPrice is empty. For example, "" with an empty buyPrice uses
			// currentPrice.
			if (price.equals("0") || price.equals("")
					|| price.equals(JTradeOrder.opponentPriceLabel)) {
				price = this.order.buyPrice.equals("") ? this.order.currentPrice
						: this.order.buyPrice;
			}

			if (this.order.isValidPrice(price)) {
				// Open maps to 0, close to 1 and close-today to 2. With no radio checked, the
				// default 0 stays.
				int operationType = 0;
				if (this.order.openRadio.isChecked()) {
					operationType = 0;
				} else if (this.order.closeRadio.isChecked()) {
					operationType = 1;
				} else if (this.order.closeTodayRadio.isChecked()) {
					operationType = 2;
				}

				this.order.hideBigOpen = false;
				this.order.bigOpenLabel.setVisibility(0);
				this.order.bigNumView.setVisibility(0);

				this.order.tradeData.operationType = operationType;
				this.order.tradeData.placeOrder(this.order.contractCode, price,
						operationType);
			}

		}
	}
}
