/*
 * Opens the query table as type 1 unless DialogHelper reports queries coming too fast. The typed
 * price and quantity are saved onto the order before the table opens.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class TradeOrderQueryClickListener implements View.OnClickListener {
    final JTradeOrder order;

    TradeOrderQueryClickListener(JTradeOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        if (!DialogHelper.checkQueryTooFrequent()) {
            order.savedPrice = order.priceEdit.getText().toString();
            order.savedQuantity = order.quantityEdit.getText().toString();
            order.startActivityWithType(ListViewTable.class, 1);
            // The static flag makes the reset of currentRow to 1 happen once; clearing it stops
            // the reset on later clicks.
            if (JTradeOrder.unusedByte != 0) {
                order.tradeData.currentRow = 1;
                JTradeOrder.unusedByte = 0;
            }
        }
    }
}
