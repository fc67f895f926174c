/*
 * Dialog button listener that starts the JTradeLogin screen through startActivityWithMessage, with
 * two empty strings and 0, whichever button is pressed.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class TradeTransferringLoginDialogListener implements DialogInterface.OnClickListener {
    final JTradeTransferring transferring;

    TradeTransferringLoginDialogListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.transferring.startActivityWithMessage(JTradeLogin.class, "", "", 0);
    }
}
