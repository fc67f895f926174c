/*
 * Grid item handler for the order screen's menu popup: it forwards the tapped position to
 * onMenuItemSelected first and only then closes the popup.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final JTradeOrder order;

	MenuItemClickListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
	  order.onMenuItemSelected(position);
	  order.menuPopup.dismiss();
	}
}
