/*
 * Save button of the quantity editor. It accepts the typed text when CommonUtils.isValidNumber
 * passes with the flag false and the text is neither empty nor "0". It stores the value as an
 * Integer at the given index and refreshes row 2.
 */
package com.lorsaren.trade;

import android.view.View;

import app.util.CommonUtils;
import com.lorsaren.codequery.Notifier;

final class TradeSetUpQuantitySaveClickListener implements View.OnClickListener {
    final JTradeSetUp setUp;
    private final int index;

    TradeSetUpQuantitySaveClickListener(JTradeSetUp setUp, int index) {
        this.setUp = setUp;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        String amtStr = this.setUp.edit.getText().toString();
        if (CommonUtils.isValidNumber(amtStr, false) && !amtStr.equals("") && !amtStr.equals("0")) {
            int tempNum = Integer.parseInt(this.setUp.edit.getText().toString());
            this.setUp.currentSetting[this.index] = Integer.valueOf(tempNum);
            JTradeSetUp.updateItem(this.setUp, 2, this.setUp.currentSetting);
            this.setUp.adapter.notifyDataSetChanged();
            this.setUp.dialog.dismiss();
            return;
        }
        // Any rejected input shows the error message and clears the box, and the dialog stays
        // open.
        Notifier.showMessage("保存失败。请输入正确的数值！");
        this.setUp.edit.setText("");
    }
}
