/*
 * Clears the order price input when it gains focus while it still shows the current-market-price
 * text, so a price can be typed straight in.
 */
package com.lorsaren.fasttrade;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;

final class ConditionDealFocusListener implements View.OnFocusChangeListener {

	final ConditionDeal deal;
	ConditionDealFocusListener(ConditionDeal deal) {
		this.deal = deal;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus) {
			String curMarketPrice = deal.getResources().getString(R.string.curMarketPrice);
			// Only an exact match with that resource string is cleared; a price the user typed
			// stays.
			if(deal.orderPriceInput.getText().toString().equals(curMarketPrice)) {
				deal.orderPriceInput.setText("");
			}
		}
	}

}
