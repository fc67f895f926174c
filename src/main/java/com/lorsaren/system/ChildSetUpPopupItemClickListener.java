/*
 * Handles a choice in the option popup for one settings row. It stores the chosen index in
 * currentValues at that row's slot, refreshes the row and the list, and then closes the popup.
 */
package com.lorsaren.system;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

	final class ChildSetUpPopupItemClickListener implements
			AdapterView.OnItemClickListener {
		final JQuoteChildSetUp childSetUp;
		private final int position;
		private final PopupWindow popupWindow;

		ChildSetUpPopupItemClickListener(JQuoteChildSetUp setUp,
				int position, PopupWindow popupWindow) {
			this.childSetUp = setUp;
			this.position = position;
			this.popupWindow = popupWindow;
		}

		public final void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {
			// The field position is the settings row, and the parameter position is the option
			// picked inside the popup.
			childSetUp.currentValues[this.position] = position;
			JQuoteChildSetUp.updateItem(childSetUp, this.position, childSetUp.currentValues);
			childSetUp.itemAdapter.notifyDataSetChanged();
			
			popupWindow.dismiss(); // 从列表框中选择了一个后，对话框消失。
		}
	}
