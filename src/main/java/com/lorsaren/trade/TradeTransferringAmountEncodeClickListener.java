/*
 * Replaces the transfer amount text with JTradeTransferring.encodeAmount of that text. An empty
 * box is passed as "0", so the helper never gets an empty string.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeTransferringAmountEncodeClickListener implements View.OnClickListener {
    final JTradeTransferring transferring;

    TradeTransferringAmountEncodeClickListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onClick(View v) {
        String amt = this.transferring.amountEdit.getText().toString();
        if (amt.equals("")) {
            amt = "0";
        }
        this.transferring.amountEdit.setText(JTradeTransferring.encodeAmount(amt));
    }
}
