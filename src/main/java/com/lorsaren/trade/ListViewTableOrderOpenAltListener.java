/*
 * Click handler that sets the shared trade data's entryMode to 1, then opens JTradeOrder and
 * finishes the order table screen.
 */
package com.lorsaren.trade;

import android.view.View;

final class ListViewTableOrderOpenAltListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableOrderOpenAltListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        this.table.tradeData.entryMode = 1;
        this.table.startActivityAndFinish(JTradeOrder.class);
    }
}
