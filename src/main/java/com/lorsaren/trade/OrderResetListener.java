/*
 * Returns the order form to its defaults. It selects open with operation type 0, leaves the price
 * buttons unfocusable and unpressed with their stored prices, hides the big-number views, and puts
 * the opponent-price label in the price field.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.GlobalConfig;

final class OrderResetListener implements View.OnClickListener {
    
	final JTradeOrder order;

	OrderResetListener(JTradeOrder order) {
		this.order = order;
	}

	public final void onClick(View view) {
		this.order.tradeData.operationType = 0;
		this.order.buyPriceButton.setFocusable(false);
		this.order.sellPriceButton.setFocusable(false);
		// Setting hideBigOpen goes with hiding bigNumView and bigOpenLabel below, and
		// OrderSubmitListener reverses both when it shows them.
		this.order.hideBigOpen = true;
		this.order.openRadio.setChecked(true);
		this.order.closeRadio.setChecked(false);
		this.order.closeTodayRadio.setChecked(false);
		this.order.buyPriceButton.setPressed(false);
		this.order.sellPriceButton.setPressed(false);
		this.order.buyPriceButton.setText(this.order.buyPrice);
		this.order.sellPriceButton.setText(this.order.sellPrice);
		this.order.bigNumView.setVisibility(8);
		this.order.bigOpenLabel.setVisibility(8);
		this.order.priceEdit.setText(JTradeOrder.opponentPriceLabel);
		// The quantity field and tradeData.quantityText both get entrustNumber, so the two agree
		// after a reset.
		this.order.quantityEdit.setText(String
				.valueOf(GlobalConfig.getTradeClient().stockSettingsStore.entrustNumber));
		this.order.tradeData.quantityText = String
				.valueOf(GlobalConfig.getTradeClient().stockSettingsStore.entrustNumber);
	}
}
