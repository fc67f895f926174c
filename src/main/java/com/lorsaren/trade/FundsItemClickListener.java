/*
 * Handles a tap on a menu cell by letting the funds screen act on the tapped position and then
 * closing its "more" menu.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class FundsItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final JTradeFunds funds;

	FundsItemClickListener(JTradeFunds funds) {
		this.funds = funds;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		this.funds.onMenuItemSelected(position);
		this.funds.moreMenu.dismiss();
	}
}
