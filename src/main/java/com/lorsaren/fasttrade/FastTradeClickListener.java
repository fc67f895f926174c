/*
 * Dispatches clicks on the fast trade screen by view id. The price and amount steppers edit their
 * text fields in place. Other buttons submit the order, reset the price, reload data or close the
 * screen. The price field may hold the opposite-price label instead of a number, and a click on
 * the field or a price stepper first replaces that label with a quote price.
 */
package com.lorsaren.fasttrade;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;

import app.util.CommonUtils;

import java.math.BigDecimal;

final class FastTradeClickListener implements View.OnClickListener {

	final FastTrade trade;
	FastTradeClickListener(FastTrade trade) {
		this.trade = trade;
	}

	@Override
	public final void onClick(View view) {
		switch(view.getId()) {
		case R.id.etQPrice:
			if(trade.priceEdit.getText().toString().equals(FastTrade.oppositePriceLabel)) 
			{
				trade.fillQuotePrice();
			} 
			break;
			
		case R.id.btnQOrder:
			trade.submitOrder();		
			break;
			
		case R.id.btnQAmountInc:
			// An empty amount counts as 0, so the first increment shows 1.
			int amt = 0;
			if ( !trade.amountEdit.getText().toString().equals("") )
				amt = Integer.parseInt(trade.amountEdit.getText().toString());

			++amt;
			trade.amountEdit.setText(new StringBuilder(String.valueOf(amt)).toString());
			trade.amountEdit.setSelection(trade.amountEdit.getText().length());
			break;
		
		case R.id.btnQAmountDec:
			int amt2 = 0;
			if ( !trade.amountEdit.getText().toString().equals("") )
				amt2 = Integer.parseInt(trade.amountEdit.getText().toString());
			
			--amt2;
			// Decrement stops at zero: an amount of 0 stays 0.
			if(amt2 < 0) {
				amt2 = 0;
			}
			trade.amountEdit.setText(new StringBuilder(String.valueOf(amt2)).toString());
			trade.amountEdit.setSelection(trade.amountEdit.getText().length());
			break;

		case R.id.btnQDefaultPrice:
			trade.resetPriceToOpposite();
			break;

		case R.id.btnQPriceInc:
			String priceStr = trade.priceEdit.getText().toString();
			
			if(priceStr.equals(FastTrade.oppositePriceLabel)) {
				trade.fillQuotePrice();
				break;
			} else if(priceStr.equals("")) {
				// An empty price is filled with the current price instead of being stepped.
				trade.priceEdit.setText(trade.getCurrentPrice());
				break;
			}

			if (trade.isValidPrice(priceStr)) {
				priceStr = trade.priceEdit.getText().toString();
				
				BigDecimal p1 = new BigDecimal(priceStr);
				// Float.toString gives BigDecimal the short decimal form of the step, such as 0.2
				// instead of the exact binary value of the float.
				BigDecimal p2 = new BigDecimal(Float.toString(trade.priceStep));
				String tmp = new StringBuilder(String.valueOf(p1.add(p2).toPlainString())).toString();
				int pos=-1;
				// Finds the first decimal point of the sum, so the fraction digits can be checked.
				for(int i=0; i<tmp.length(); i++) {
					if(tmp.charAt(i) == '.') {
						pos = i;
						break;
					}
				}

				boolean hasNonZeroDecimal = false;
				String decimalString = tmp.substring(pos+1, tmp.length());
				if(CommonUtils.containsNonZeroDigit(decimalString)) {
					hasNonZeroDecimal = true;
				}
				
				String strPrice;
				// A fraction of only zeros is dropped: 10.5 + 0.5 = 11.0 becomes 11, while 10.5 +
				// 0.2 = 10.7 keeps its decimals.
				if(hasNonZeroDecimal) {
					strPrice = new StringBuilder(String.valueOf(p1.add(p2).toPlainString())).toString();
				} else {
					strPrice = new StringBuilder(String.valueOf(p1.add(p2).toPlainString())).toString().substring(0, pos);
				}
				
				trade.priceEdit.setText(strPrice);
				trade.priceEdit.setSelection(strPrice.length());
			}			
			break;

		case R.id.btnQPriceDec:
			String priceValue = trade.priceEdit.getText().toString();
			
			if(priceValue.equals(FastTrade.oppositePriceLabel)) {
				trade.fillQuotePrice();
				break;
			} else if(priceValue.equals("")) {
				trade.priceEdit.setText(trade.getCurrentPrice());
				break;
			}

			if (trade.isValidPrice(priceValue)) {
				// Decrement leaves the arithmetic to CommonUtils.subtractDecimal with the float
				// step, then writes the result back and moves the cursor to its end.
				String mStr = CommonUtils.subtractDecimal(trade.priceEdit.getText().toString(), trade.priceStep);
				trade.priceEdit.setText(mStr);
				trade.priceEdit.setSelection(mStr.length());
			}
			break;

		// Tapping the product name reloads just like the refresh button and shows the second
		// loading bar.
		case R.id.tvTradeProduct:
			trade.reload();
			trade.loadingBar2.setVisibility(View.VISIBLE);
			break;

		case R.id.btnQuickTradeRefresh:
			trade.reload();
			trade.loadingBar2.setVisibility(View.VISIBLE);
			break;

		case R.id.btnTradeCancel:
			trade.finish();
			break;
		}
	}

}
