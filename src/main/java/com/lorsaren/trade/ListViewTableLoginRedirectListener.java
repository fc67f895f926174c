/*
 * Dialog button handler that sends the order table to the JTradeLogin screen through
 * startActivityWithMessage, passing two empty strings and 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class ListViewTableLoginRedirectListener implements DialogInterface.OnClickListener {
    final ListViewTable table;

    ListViewTableLoginRedirectListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.table.startActivityWithMessage(JTradeLogin.class, "", "", 0);
    }
}
