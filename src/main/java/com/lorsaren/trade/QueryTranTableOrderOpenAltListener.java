/*
 * Click handler that opens JTradeOrder and finishes the transfer query screen; unlike the order
 * table's handler, it leaves entryMode unchanged.
 */
package com.lorsaren.trade;

import android.view.View;

final class QueryTranTableOrderOpenAltListener implements View.OnClickListener {
    final QueryTranTable table;

    QueryTranTableOrderOpenAltListener(QueryTranTable queryTranTable) {
        this.table = queryTranTable;
    }

    @Override
    public void onClick(View view) {
        this.table.startActivityAndFinish(JTradeOrder.class);
    }
}
