/*
 * Opens ListViewTable with type 1 from the funds screen. When DialogHelper reports queries as too
 * frequent, this listener does nothing more.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class FundsOpenTable1Listener implements View.OnClickListener {
	
	final JTradeFunds funds;

	FundsOpenTable1Listener(JTradeFunds funds) {
		this.funds = funds;
	}

	public final void onClick(View view) {
		if (!DialogHelper.checkQueryTooFrequent()) {
			this.funds.startActivityWithType(ListViewTable.class, 1);
		}
	}
}
