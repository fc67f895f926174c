/*
 * Return button on the transfer screen: it goes back to the order screen through
 * startActivityAndFinish, the same call the order button makes.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeTransferringReturnClickListener implements View.OnClickListener {
    final JTradeTransferring transferring;

    TradeTransferringReturnClickListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onClick(View v) {
        this.transferring.startActivityAndFinish(JTradeOrder.class);
    }
}
