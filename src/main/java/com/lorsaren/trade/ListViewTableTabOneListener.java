/*
 * Switches the order table to table type 1 unless DialogHelper.checkQueryTooFrequent returns true.
 * It disables the buttons and calls stopQueryAndResume first.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class ListViewTableTabOneListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableTabOneListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        if (DialogHelper.checkQueryTooFrequent()) {
            return;
        }
        this.table.disableButtons();
        ListViewTable.stopQueryAndResume(this.table);
        // The type is set before refresh and updateButtons, so updateButtons gets 1.
        this.table.tableType = 1;
        this.table.refresh();
        this.table.updateButtons(this.table.tableType);
    }
}
