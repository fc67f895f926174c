/*
 * Click handler that runs cancelSelected on the order table unless
 * DialogHelper.checkQueryTooFrequent returns true, which ignores the click.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class ListViewTableSyncListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableSyncListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        if (DialogHelper.checkQueryTooFrequent()) {
            return;
        }
        this.table.cancelSelected();
    }
}
