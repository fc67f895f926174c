/*
 * Dialog button handler for the order table that only shows the notice with message code 34849 and
 * never touches the table.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

final class ListViewTableNoticeDismissListener implements DialogInterface.OnClickListener {
    final ListViewTable table;

    ListViewTableNoticeDismissListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Notifier.showMessageRes(34849);
    }
}
