/*
 * Toggle listener for the price setting: checked sets currentPriceSetting to 1 and enables the
 * edit box, and unchecked sets it to 0 and disables the box.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

final class TradeSetUpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final JTradeSetUp setUp;

    TradeSetUpCheckedChangeListener(JTradeSetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.setUp.currentPriceSetting = 1;
            this.setUp.edit.setEnabled(true);
            // The return keeps the unchecked branch below from undoing this.
            return;
        }
        this.setUp.currentPriceSetting = 0;
        this.setUp.edit.setEnabled(false);
    }
}
