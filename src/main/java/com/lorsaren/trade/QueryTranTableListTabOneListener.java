/*
 * Click handler that opens ListViewTable from the transfer query table through
 * startActivityWithType, with type 1.
 */
package com.lorsaren.trade;

import android.view.View;

final class QueryTranTableListTabOneListener implements View.OnClickListener {
    final QueryTranTable table;

    QueryTranTableListTabOneListener(QueryTranTable queryTranTable) {
        this.table = queryTranTable;
    }

    @Override
    public void onClick(View view) {
        this.table.startActivityWithType(ListViewTable.class, 1);
    }
}
