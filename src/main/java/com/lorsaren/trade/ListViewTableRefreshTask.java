/*
 * Runnable that calls refresh on the order table, so a refresh can be scheduled on a Handler or
 * thread.
 */
package com.lorsaren.trade;

final class ListViewTableRefreshTask implements Runnable {
    final ListViewTable table;

    ListViewTableRefreshTask(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void run() {
        this.table.refresh();
    }
}
