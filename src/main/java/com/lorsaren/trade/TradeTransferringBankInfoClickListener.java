/*
 * Queries the bank balance through queryBankBalance once spinnerReady is set. Before that, a click
 * only shows a toast saying there is no bank information.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class TradeTransferringBankInfoClickListener implements View.OnClickListener {
    final JTradeTransferring transferring;

    TradeTransferringBankInfoClickListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onClick(View v) {
        if (!this.transferring.spinnerReady) {
            DialogHelper.showToast(this.transferring, "当前没有银行信息,请跟开户期货公司联系！");
        } else {
            this.transferring.queryBankBalance();
        }
    }
}
