/*
 * Click handler that starts JTradeOrder and finishes the transfer query screen without setting
 * entryMode.
 */
package com.lorsaren.trade;

import android.view.View;

final class QueryTranTableOrderOpenListener implements View.OnClickListener {
    final QueryTranTable table;

    QueryTranTableOrderOpenListener(QueryTranTable queryTranTable) {
        this.table = queryTranTable;
    }

    @Override
    public void onClick(View view) {
        this.table.startActivityAndFinish(JTradeOrder.class);
    }
}
