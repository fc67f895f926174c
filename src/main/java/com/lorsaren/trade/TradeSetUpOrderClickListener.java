/*
 * Click listener that leaves the settings screen by starting the order screen and finishing this
 * one.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeSetUpOrderClickListener implements View.OnClickListener {
    final JTradeSetUp setUp;

    TradeSetUpOrderClickListener(JTradeSetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onClick(View v) {
        this.setUp.startActivityAndFinish(JTradeOrder.class);
    }
}
