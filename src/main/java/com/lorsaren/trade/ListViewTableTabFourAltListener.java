/*
 * Switches the order table to table type 4 after the too-frequent check passes. It disables the
 * buttons and runs stopQueryAndResume before the type changes.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class ListViewTableTabFourAltListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableTabFourAltListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        if (DialogHelper.checkQueryTooFrequent()) {
            return;
        }
        this.table.disableButtons();
        ListViewTable.stopQueryAndResume(this.table);
        // The type is assigned before refresh and updateButtons, so updateButtons is passed 4.
        this.table.tableType = 4;
        this.table.refresh();
        this.table.updateButtons(this.table.tableType);
    }
}
