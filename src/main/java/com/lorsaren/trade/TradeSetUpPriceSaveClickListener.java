/*
 * Save button of the price-step editor. It validates the typed amount and stores it in
 * currentSetting at the given index. It then refreshes row 3, records the toggle state and closes
 * the dialog. Every rejected input shows the same range-error message and clears the box, leaving
 * the dialog open.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.ToggleButton;

import app.util.CommonUtils;
import com.lorsaren.codequery.Notifier;

import java.math.BigDecimal;

final class TradeSetUpPriceSaveClickListener implements View.OnClickListener {
    final JTradeSetUp setUp;
    private final int index;
    private final ToggleButton toggleButton;

    TradeSetUpPriceSaveClickListener(JTradeSetUp setUp, int index, ToggleButton toggleButton) {
        this.setUp = setUp;
        this.index = index;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onClick(View v) {
        int dotPos = -1;
        BigDecimal decimalAmount;
        String amtStr = this.setUp.edit.getText().toString();
        // Text that fails CommonUtils.isValidNumber with the flag true is rejected here, as are
        // empty text and "0", before any parsing.
        if (!CommonUtils.isValidNumber(amtStr, true) || amtStr.equals("") || amtStr.equals("0")) {
            Notifier.showMessage("保存失败。最小变动价位超出数值范围！");
            this.setUp.edit.setText("");
        } else if (!CommonUtils.hasAtMostFourDecimals(amtStr)) {
            Notifier.showMessage("保存失败。最小变动价位超出数值范围！");
            this.setUp.edit.setText("");
        } else {
            decimalAmount = new BigDecimal(this.setUp.edit.getText().toString());
            BigDecimal maxAmount = new BigDecimal("999.9999");
            BigDecimal minAmount = new BigDecimal("0.0001");
            float floatAmount = Float.parseFloat(this.setUp.edit.getText().toString());
            // The accepted range is 0.0001 to 999.9999 inclusive, compared as BigDecimal so float
            // rounding plays no part; for example, 1000 fails this upper check.
            if (decimalAmount.compareTo(maxAmount) > 0) {
                Notifier.showMessage("保存失败。最小变动价位超出数值范围！");
                this.setUp.edit.setText("");
            } else if (decimalAmount.compareTo(minAmount) >= 0) {
                // BigDecimal.toString puts a digit before any point, so a found point has index 1
                // or more. With a point the BigDecimal is kept, as for "2.50"; without one the
                // float is cast, so "5" becomes the int 5.
                String s = decimalAmount.toString();
                int len = s.length();
                for (int i = 0; i < len; i++) {
                    if ('.' == s.charAt(i)) {
                        dotPos = i;
                        break;
                    }
                }
                if (dotPos > 0) {
                    this.setUp.currentSetting[this.index] = decimalAmount;
                } else {
                    this.setUp.currentSetting[this.index] = (int) floatAmount;
                }
                JTradeSetUp.updateItem(this.setUp, 3, this.setUp.currentSetting);
                this.setUp.adapter.notifyDataSetChanged();
                // isChange takes the toggle state before markPriceSwitched runs.
                this.setUp.isChange = this.toggleButton.isChecked();
                JTradeSetUp.markPriceSwitched(this.setUp);
                this.setUp.dialog.dismiss();
            } else {
                Notifier.showMessage("保存失败。最小变动价位超出数值范围！");
                this.setUp.edit.setText("");
            }
        }
    }
}
