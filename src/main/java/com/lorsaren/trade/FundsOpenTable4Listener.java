/*
 * Opens ListViewTable with type 4 from the funds screen. It skips the call whenever DialogHelper
 * reports queries as too frequent.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class FundsOpenTable4Listener implements View.OnClickListener {
    final JTradeFunds funds;

	FundsOpenTable4Listener(JTradeFunds funds) {
		this.funds = funds;
	}

	public final void onClick(View view) {
		if (!DialogHelper.checkQueryTooFrequent()) {
			this.funds.startActivityWithType(ListViewTable.class, 4);
		}
	}
}
