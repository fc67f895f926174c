/*
 * Switches the order table to table type 4, unless the too-frequent check rejects the click. It
 * disables the buttons and calls stopQueryAndResume before setting the type.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class ListViewTableTabFiveListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableTabFiveListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        if (DialogHelper.checkQueryTooFrequent()) {
            return;
        }
        this.table.disableButtons();
        ListViewTable.stopQueryAndResume(this.table);
        // The type is set before refresh, and updateButtons then receives the new value.
        this.table.tableType = 4;
        this.table.refresh();
        this.table.updateButtons(this.table.tableType);
    }
}
