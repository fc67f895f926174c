/*
 * Item handler for the order table's popup grid. It passes the clicked position to
 * handleMenuAction and only then dismisses the popup.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class ListViewTablePopupItemListener implements AdapterView.OnItemClickListener {
    final ListViewTable table;

    ListViewTablePopupItemListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.table.handleMenuAction(i);
        this.table.menuPopup.dismiss();
    }
}
