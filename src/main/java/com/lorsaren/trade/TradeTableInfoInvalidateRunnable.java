/*
 * Runnable that calls invalidate on the held JTradeTableInfo, so that call can be handed to code
 * that expects a Runnable.
 */
package com.lorsaren.trade;

final class TradeTableInfoInvalidateRunnable implements Runnable {
    final JTradeTableInfo tableInfo;

    TradeTableInfoInvalidateRunnable(JTradeTableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    @Override
    public final void run() {
        this.tableInfo.invalidate();
    }
}
