/*
 * Watches the price field: before each change it saves the old text in order.notice, and after the
 * change it mirrors the new text to both price buttons and reverts to the saved text when the
 * value is too long.
 */
package com.lorsaren.trade;

import android.text.Editable;
import android.text.TextWatcher;

final class PriceTextWatcher implements android.text.TextWatcher {
	final JTradeOrder order;

	PriceTextWatcher(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	  if (s != null)
	    order.notice = s.toString();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	  String value = order.priceEdit.getText().toString();
	  if (!value.equals("对手价")) {
	    order.buyPriceButton.setText(value);
	    order.sellPriceButton.setText(value);
	  }
	  if (value.contains(".")) {
	    int dotCount = value.indexOf(".");
	    // With a dot, more than four characters after it revert: "12.34567" gives 8 - 2 = 6 > 5,
	    // while "12.3456" gives 5 and stays; without a dot the limit is 8 characters.
	    if (value.length() - dotCount > 5) {
	      // setText re-enters this watcher, which then mirrors the restored text to the buttons.
	      order.priceEdit.setText(order.notice);
	      order.priceEdit.invalidate();
	      order.priceEdit.setSelection(order.priceEdit.getText().length());
	    }
	  } else if (value.length() > 8) {
	    order.priceEdit.setText(order.notice);
	    order.priceEdit.invalidate();
	    order.priceEdit.setSelection(order.priceEdit.getText().length());
	  }
	}
}
