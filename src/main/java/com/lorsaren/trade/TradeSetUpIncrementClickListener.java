/*
 * Plus button for a quantity box: it starts from the typed number, or from currentSetting[2] when
 * the box is empty, adds one and caps the result at 99999.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeSetUpIncrementClickListener implements View.OnClickListener {
    final JTradeSetUp setUp;

    TradeSetUpIncrementClickListener(JTradeSetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onClick(View v) {
        int currentNum;
        if (this.setUp.edit.getText().toString().equals("")) {
            currentNum = ((Integer) this.setUp.currentSetting[2]).intValue();
        } else {
            currentNum = Integer.parseInt(this.setUp.edit.getText().toString());
        }
        currentNum++;
        // For example, a typed "99999" stays 99999, and an empty box with a setting of 7 gives 8.
        if (currentNum > 99999) {
            currentNum = 99999;
        }
        this.setUp.edit.setText("" + currentNum);
        this.setUp.edit.setSelection(this.setUp.edit.getText().toString().length());
    }
}
