/*
 * Click listener tied to a trade order screen whose onClick runs no code at all.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeOrderNoOpClickListener implements View.OnClickListener {
    final JTradeOrder order;

    TradeOrderNoOpClickListener(JTradeOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
    }
}
