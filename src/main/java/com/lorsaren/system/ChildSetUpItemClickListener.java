/*
 * Item click listener for the settings list that passes the screen it holds, the tapped row view
 * and its position to the static JQuoteChildSetUp.showOptionPopup.
 */
package com.lorsaren.system;

import android.view.View;
import android.widget.AdapterView;

final class ChildSetUpItemClickListener implements AdapterView.OnItemClickListener {
	final JQuoteChildSetUp childSetUp;

	ChildSetUpItemClickListener(JQuoteChildSetUp setUp) {
		this.childSetUp = setUp;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		JQuoteChildSetUp.showOptionPopup(childSetUp, paramView, paramInt);

	}
}
