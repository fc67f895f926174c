/*
 * Button listener for the risk-hint alert; a click cancels the dialog the framework passes in, not
 * one held in a field.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class RiskHintDialogCancelListener implements DialogInterface.OnClickListener {
    final TradeSetUpRiskHintClickListener owner;

    RiskHintDialogCancelListener(TradeSetUpRiskHintClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
