/*
 * Opens ListViewTable with type 4, unless DialogHelper.checkQueryTooFrequent returns true; in that
 * case the click is ignored, keeping queries from coming too fast.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class TradeTransferringTypeFourClickListener implements View.OnClickListener {
    final JTradeTransferring transferring;

    TradeTransferringTypeFourClickListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onClick(View v) {
        if (!DialogHelper.checkQueryTooFrequent()) {
            this.transferring.startActivityWithType(ListViewTable.class, 4);
        }
    }
}
