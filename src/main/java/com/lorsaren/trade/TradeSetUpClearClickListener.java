/*
 * Click listener that empties the settings edit box by setting its text to an empty string.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeSetUpClearClickListener implements View.OnClickListener {
    final JTradeSetUp setUp;

    TradeSetUpClearClickListener(JTradeSetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onClick(View v) {
        this.setUp.edit.setText("");
    }
}
