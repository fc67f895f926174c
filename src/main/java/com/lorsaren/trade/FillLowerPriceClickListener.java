/*
 * Click handler that steps the price with JTradeOrder.addPrice and order.priceStep, then writes
 * the result to the price field and to both price buttons.
 */
package com.lorsaren.trade;

import android.view.View;

final class FillLowerPriceClickListener implements android.view.View.OnClickListener {
	final JTradeOrder order;

	FillLowerPriceClickListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final void onClick(View v) {
	  String priceStr = order.priceEdit.getEditableText().toString();
	  // An empty, "0" or placeholder field is seeded from sellPrice, else currentPrice, else "0";
	  // a quote of "-" is skipped as missing.
	  if (priceStr.equals("0") || priceStr.equals("")
	      || priceStr.equals(JTradeOrder.opponentPriceLabel)) {
	    if(!order.sellPrice.equals("-")){
	    	priceStr = order.sellPrice;
	    }else if(!order.currentPrice.equals("-")){
	    	priceStr = order.currentPrice;
	    }else{
	    	priceStr = "0";
	    }
	  }
	  if (order.isValidPrice(priceStr)) {
	    // When the field shows the placeholder, the seeded quote is used as is without a step;
	    // otherwise one step is applied and the text is capped at 10 characters, so a 12-character
	    // result keeps its first 10.
	    if (!order.priceEdit.getEditableText().toString().equals(
	        JTradeOrder.opponentPriceLabel)) {
	        priceStr = JTradeOrder.addPrice(priceStr, order.priceStep);
	        if (priceStr.length() > 10)
	            priceStr = priceStr.substring(0, 10);
	      }
	    order.priceEdit.setText(priceStr);
	    order.buyPriceButton.setText(priceStr);
	    order.sellPriceButton.setText(priceStr);
	    order.priceEdit.setSelection(order.priceEdit.getText().length());
	  }
	}
}
