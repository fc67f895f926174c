/*
 * Closes the funds screen's open "more" menu when the menu key is pressed.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class FundsBackKeyListener implements View.OnKeyListener {
	final JTradeFunds funds;

	FundsBackKeyListener(JTradeFunds funds) {
		this.funds = funds;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// 82 is the menu key
		if (keyCode == 82 && this.funds.moreMenu.isShowing()) {
			this.funds.moreMenu.dismiss();
		}

		// Returning false never consumes the key, so even the menu key still reaches further
		// handling.
		return false;
	}
}
