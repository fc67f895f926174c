/*
 * Click handler that sets tradeData.entryMode to 1 before opening JTradeOrder, then finishes the
 * order table screen.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableOrderOpenListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableOrderOpenListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        this.table.tradeData.entryMode = 1;
        this.table.startActivityAndFinish(JTradeOrder.class);
    }
}
