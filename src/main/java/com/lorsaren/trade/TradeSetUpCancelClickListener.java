/*
 * Click listener that closes the settings screen's shared dialog by calling dismiss on
 * setUp.dialog.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeSetUpCancelClickListener implements View.OnClickListener {
    final JTradeSetUp setUp;

    TradeSetUpCancelClickListener(JTradeSetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onClick(View v) {
        this.setUp.dialog.dismiss();
    }
}
