/*
 * Menu item click listener that turns the tapped position into the adapter's view type, passes
 * that type with the screen to the shared MenuActionHandler, and then dismisses the screen's
 * menuPopup.
 */
package com.lorsaren.system;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lorsaren.codequery.MenuActionHandler;

final class ChildSetUpItemTypeClickListener implements AdapterView.OnItemClickListener {
	final JQuoteChildSetUp childSetUp;

	ChildSetUpItemTypeClickListener(JQuoteChildSetUp setUp) {
		this.childSetUp = setUp;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int paramInt, long paramLong) {
		// The view type, not the position, is the action code handed on.
		int type = ((Adapter) adapterView.getAdapter())
				.getItemViewType(paramInt);

		MenuActionHandler.getInstance()
				.handleMenuAction(this.childSetUp, type);
		this.childSetUp.menuPopup.dismiss();
	}
}
