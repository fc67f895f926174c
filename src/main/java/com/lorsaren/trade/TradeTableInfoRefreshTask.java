/*
 * Timer task that, while the table info's scrolling flag is set, applies the drag scroll, stops
 * scrolling and redraws; when the flag is clear a run does nothing.
 */
package com.lorsaren.trade;

import java.util.TimerTask;

final class TradeTableInfoRefreshTask extends TimerTask {
    final JTradeTableInfo tableInfo;

    private TradeTableInfoRefreshTask(JTradeTableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    @Override
    public final void run() {
        if (this.tableInfo.scrolling) {
            this.tableInfo.scrollByDrag();
            this.tableInfo.stopScrolling();
            // Redrawing last makes the drawn table show the scroll just applied.
            this.tableInfo.redraw();
        }
    }

    // The byte parameter is unused; it only gives callers a non-private constructor.
    TradeTableInfoRefreshTask(JTradeTableInfo tableInfo, byte b) {
        this(tableInfo);
    }
}
