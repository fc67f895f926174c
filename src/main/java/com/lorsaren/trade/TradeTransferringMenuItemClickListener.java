/*
 * Menu popup item listener that runs handleMenuItem with the tapped position first and only then
 * dismisses the popup, so the action runs while the popup is still open.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class TradeTransferringMenuItemClickListener implements AdapterView.OnItemClickListener {
    final JTradeTransferring transferring;

    TradeTransferringMenuItemClickListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.transferring.handleMenuItem(position);
        this.transferring.menuPopup.dismiss();
    }
}
