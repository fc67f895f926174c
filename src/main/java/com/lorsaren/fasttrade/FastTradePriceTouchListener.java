/*
 * On any touch of the price field it swaps the opposite-price label for a quote price. Returning
 * false lets the field still handle the touch.
 */
package com.lorsaren.fasttrade;

import android.view.MotionEvent;
import android.view.View;

final class FastTradePriceTouchListener implements View.OnTouchListener {

	final FastTrade trade;
	FastTradePriceTouchListener(FastTrade trade) {
		this.trade = trade;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(trade.priceEdit.getText().toString().equals(FastTrade.oppositePriceLabel)) {
			trade.fillQuotePrice();
		} 
		return false;
	}

}
