/*
 * Moves the order table to table type 4 unless DialogHelper.checkQueryTooFrequent returns true.
 * Buttons are disabled and stopQueryAndResume runs first.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class ListViewTableTabFourListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableTabFourListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        if (DialogHelper.checkQueryTooFrequent()) {
            return;
        }
        this.table.disableButtons();
        ListViewTable.stopQueryAndResume(this.table);
        // The type is set before refresh, and updateButtons gets the new value.
        this.table.tableType = 4;
        this.table.refresh();
        this.table.updateButtons(this.table.tableType);
    }
}
