/*
 * Click handler that calls cancelSelected on the order table. The click is dropped when
 * DialogHelper.checkQueryTooFrequent returns true.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.DialogHelper;

final class ListViewTableReloadListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableReloadListener(ListViewTable listViewTable) {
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
