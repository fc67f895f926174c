/*
 * Opens ListViewTable with type 2 from the funds screen. It skips the call whenever DialogHelper
 * reports queries as too frequent.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class FundsOpenTable2Listener implements View.OnClickListener {
    
	final JTradeFunds funds;

	FundsOpenTable2Listener(JTradeFunds funds) {
		this.funds = funds;
	}

	public final void onClick(View view) {
		if (!DialogHelper.checkQueryTooFrequent()) {
			this.funds.startActivityWithType(ListViewTable.class, 2);
		}
	}
}
