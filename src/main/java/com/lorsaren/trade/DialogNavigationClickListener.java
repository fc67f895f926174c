/*
 * Dialog button listener that picks the next screen from the dialog's settlementTitle: an empty
 * title goes to the order screen, "conditionDeal" goes to the condition-order screen, and anything
 * else goes to FastTrade.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.dialog.socket.TradeManager;
import com.lorsaren.fasttrade.ConditionDeal;
import com.lorsaren.fasttrade.FastTrade;

final class DialogNavigationClickListener implements DialogInterface.OnClickListener {
    final JDialog dialog;

    DialogNavigationClickListener(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Null is tested before equals, so a missing title takes the order path instead of
        // throwing.
        if (this.dialog.settlementTitle == null || this.dialog.settlementTitle.equals("")) {
            this.dialog.startActivityWithMessage(JTradeOrder.class, "", "", -1);
        } else if (this.dialog.settlementTitle.equals("conditionDeal")) {
            // When condition orders are not enabled for this dialog, no screen is started.
            if (TradeManager.getInstance().isConditionOrderEnabled(this.dialog)) {
                this.dialog.startActivityAndFinish(ConditionDeal.class);
            }
        } else {
            this.dialog.startActivityWithMessage(FastTrade.class, this.dialog.settlementTitle, "", 0);
        }
    }
}
