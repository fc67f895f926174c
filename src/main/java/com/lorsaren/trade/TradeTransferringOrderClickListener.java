/*
 * Click listener that starts the order screen and finishes the transfer screen in one
 * startActivityAndFinish call.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeTransferringOrderClickListener implements View.OnClickListener {
    final JTradeTransferring transferring;

    TradeTransferringOrderClickListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onClick(View v) {
        this.transferring.startActivityAndFinish(JTradeOrder.class);
    }
}
