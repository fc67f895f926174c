/*
 * Dialog button handler for the order table. It shows a fixed notice, queries today's orders again
 * with argument 0, and resets the table to page 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

final class ListViewTableClearConfirmListener implements DialogInterface.OnClickListener {
    final ListViewTable table;

    ListViewTableClearConfirmListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Notifier.showMessageRes(86);
        this.table.tradeData.queryTodayOrders(0);
        this.table.pageIndex = 0;
    }
}
