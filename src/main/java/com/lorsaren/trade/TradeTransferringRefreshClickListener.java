/*
 * Shows Notifier message 86, then asks tradeManager to query the bank transfer status, so the
 * message appears before the request is sent.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.codequery.Notifier;

final class TradeTransferringRefreshClickListener implements View.OnClickListener {
    final JTradeTransferring transferring;

    TradeTransferringRefreshClickListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onClick(View v) {
        Notifier.showMessageRes(86);
        this.transferring.tradeManager.queryBankTransferStatus();
    }
}
