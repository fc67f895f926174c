/*
 * Dialog button handler for the transfer query table that only shows the notice with message code
 * 34849. It never reads or changes the table.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

final class QueryTranTableNoticeDismissListener implements DialogInterface.OnClickListener {
    final QueryTranTable table;

    QueryTranTableNoticeDismissListener(QueryTranTable queryTranTable) {
        this.table = queryTranTable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Notifier.showMessageRes(34849);
    }
}
