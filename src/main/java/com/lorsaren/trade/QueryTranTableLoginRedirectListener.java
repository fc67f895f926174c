/*
 * Dialog button handler that sends the transfer query table to JTradeLogin through
 * startActivityWithMessage, passing two empty strings and 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class QueryTranTableLoginRedirectListener implements DialogInterface.OnClickListener {
    final QueryTranTable table;

    QueryTranTableLoginRedirectListener(QueryTranTable queryTranTable) {
        this.table = queryTranTable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.table.startActivityWithMessage(JTradeLogin.class, "", "", 0);
    }
}
