/*
 * Calls the funds screen's startActivityAndFinish with JTradeOrder as target, without any
 * frequency check.
 */
package com.lorsaren.trade;

import android.view.View;

final class FundsOrderButtonListener implements View.OnClickListener {

	final JTradeFunds funds;

	FundsOrderButtonListener(JTradeFunds funds) {
		this.funds = funds;
	}

	public final void onClick(View view) {
		this.funds.startActivityAndFinish(JTradeOrder.class);
	}
}
