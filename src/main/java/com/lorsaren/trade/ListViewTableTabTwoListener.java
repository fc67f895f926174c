/*
 * Switches the order table to table type 2 unless the too-frequent check rejects the click. Unlike
 * the other tab handlers, it also sets tradeData.entryMode to 1 before the table refreshes.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class ListViewTableTabTwoListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableTabTwoListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        if (DialogHelper.checkQueryTooFrequent()) {
            return;
        }
        this.table.disableButtons();
        ListViewTable.stopQueryAndResume(this.table);
        this.table.tradeData.entryMode = 1;
        // The type is assigned before refresh, and updateButtons then receives 2.
        this.table.tableType = 2;
        this.table.refresh();
        this.table.updateButtons(this.table.tableType);
    }
}
