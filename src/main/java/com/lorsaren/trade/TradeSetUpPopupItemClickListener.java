/*
 * Item listener for one setting's choice popup: it stores the tapped position in currentSetting at
 * the given index, refreshes that row through updateItem, and closes the popup.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class TradeSetUpPopupItemClickListener implements AdapterView.OnItemClickListener {
    final JTradeSetUp setUp;
    private final int index;
    private final PopupWindow popup;

    TradeSetUpPopupItemClickListener(JTradeSetUp setUp, int index, PopupWindow popup) {
        this.setUp = setUp;
        this.index = index;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {
        // The position is stored boxed as an Integer; for example, index 1 with the third item
        // tapped gives currentSetting[1] = 2.
        this.setUp.currentSetting[this.index] = itemIndex;
        JTradeSetUp.updateItem(this.setUp, this.index, this.setUp.currentSetting);
        this.setUp.adapter.notifyDataSetChanged();
        this.popup.dismiss();
    }
}
