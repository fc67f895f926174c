/*
 * Minus button for a quantity box: it reads the typed number, or currentSetting[2] when the box is
 * empty, subtracts one and never goes below 1.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeSetUpDecrementClickListener implements View.OnClickListener {
    final JTradeSetUp setUp;

    TradeSetUpDecrementClickListener(JTradeSetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onClick(View v) {
        int n;
        if (this.setUp.edit.getText().toString().equals("")) {
            n = ((Integer) this.setUp.currentSetting[2]).intValue();
        } else {
            n = Integer.parseInt(this.setUp.edit.getText().toString());
        }
        n--;
        // For example, an empty box with a setting of 5 gives 4, while a typed "1" gives 0, which
        // is raised to 1.
        if (n <= 0) {
            n = 1;
        }
        this.setUp.edit.setText("" + n);
        // Puts the cursor at the end of the new text.
        this.setUp.edit.setSelection(this.setUp.edit.getText().toString().length());
    }
}
