/*
 * Its only action is the order screen's hideKeyboard call.
 */
package com.lorsaren.trade;

import android.view.View;

final class OrderRefreshListener implements View.OnClickListener {

	final JTradeOrder order;

	OrderRefreshListener(JTradeOrder order) {
		this.order = order;
	}

	public final void onClick(View view) {
		this.order.hideKeyboard();
	}
}
