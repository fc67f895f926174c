/*
 * Timer task that, while the table's autoRefresh flag is set, calls JQuoteListTable.applyMove and
 * then clearMoved on the table and redraws it.
 */
package com.lorsaren.widget;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final JQuoteListTable table;

    private RefreshTimerTask(JQuoteListTable table) {
        this.table = table;
    }

    RefreshTimerTask(JQuoteListTable table, byte unused) {
        this(table);
    }

    @Override
    public final void run() {
        if (this.table.autoRefresh) {
            JQuoteListTable.applyMove(this.table);
            JQuoteListTable.clearMoved(this.table);
            this.table.redraw();
        }
    }
}
