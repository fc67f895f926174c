/*
 * Shows an alert titled by R.string.riskHint with the text from
 * GlobalConfig.getRiskDisclosureText. Its one button, labelled "确定" (OK), cancels the alert
 * through RiskHintDialogCancelListener.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.view.View;

import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;

final class TradeSetUpRiskHintClickListener implements View.OnClickListener {
    final JTradeSetUp setUp;

    TradeSetUpRiskHintClickListener(JTradeSetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(this.setUp).setTitle(R.string.riskHint).setMessage(GlobalConfig.getRiskDisclosureText()).create();
        dialog.setButton2("确定", new RiskHintDialogCancelListener(this));
        dialog.show();
    }
}
