/*
 * Switches the order table to table type 1 unless the too-frequent check rejects the click. It
 * disables the buttons and calls stopQueryAndResume before setting the type.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class ListViewTableTabOneAltListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableTabOneAltListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        if (DialogHelper.checkQueryTooFrequent()) {
            return;
        }
        this.table.disableButtons();
        ListViewTable.stopQueryAndResume(this.table);
        // The type is assigned before refresh and updateButtons, so updateButtons is passed 1.
        this.table.tableType = 1;
        this.table.refresh();
        this.table.updateButtons(this.table.tableType);
    }
}
