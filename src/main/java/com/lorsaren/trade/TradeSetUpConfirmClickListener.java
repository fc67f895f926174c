/*
 * Saves through JTradeSetUp.saveSettings and only then starts the order screen and finishes this
 * one, so saving always runs before the screen closes.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeSetUpConfirmClickListener implements View.OnClickListener {
    final JTradeSetUp setUp;

    TradeSetUpConfirmClickListener(JTradeSetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onClick(View v) {
        JTradeSetUp.saveSettings(this.setUp);
        this.setUp.startActivityAndFinish(JTradeOrder.class);
    }
}
