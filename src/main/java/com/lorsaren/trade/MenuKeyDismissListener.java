/*
 * Key handler that closes the menu popup when the menu key arrives while the popup is showing.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyDismissListener implements android.view.View.OnKeyListener {
	final JTradeOrder order;

	MenuKeyDismissListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
	  if ((keyCode == KeyEvent.KEYCODE_MENU) && (order.menuPopup.isShowing())) {
	    order.menuPopup.dismiss();
	  }
	  // Returns false so the key still reaches other handlers.
	  return false;
	}
}
