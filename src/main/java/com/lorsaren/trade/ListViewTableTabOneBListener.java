/*
 * Moves the order table to table type 1 after the too-frequent check passes. Buttons are disabled
 * and stopQueryAndResume runs before the type changes.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class ListViewTableTabOneBListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableTabOneBListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        if (DialogHelper.checkQueryTooFrequent()) {
            return;
        }
        this.table.disableButtons();
        ListViewTable.stopQueryAndResume(this.table);
        // The type is set ahead of refresh, and updateButtons receives the new value.
        this.table.tableType = 1;
        this.table.refresh();
        this.table.updateButtons(this.table.tableType);
    }
}
