/*
 * Submits a transfer of type "02" for the bank at bankSpinner's selected position. While
 * spinnerReady is false, a click only shows the no-bank-information toast.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class TradeTransferringSubmitTypeTwoClickListener implements View.OnClickListener {
    final JTradeTransferring transferring;

    TradeTransferringSubmitTypeTwoClickListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onClick(View v) {
        if (!this.transferring.spinnerReady) {
            DialogHelper.showToast(this.transferring, "当前没有银行信息,请跟开户期货公司联系！");
        } else {
            this.transferring.submitTransfer("02", this.transferring.bankSpinner.getSelectedItemPosition());
        }
    }
}
