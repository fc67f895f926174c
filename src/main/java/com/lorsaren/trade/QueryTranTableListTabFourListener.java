/*
 * Click handler that opens ListViewTable from the transfer query table through
 * startActivityWithType, with type 4.
 */
package com.lorsaren.trade;

import android.view.View;

final class QueryTranTableListTabFourListener implements View.OnClickListener {
    final QueryTranTable table;

    QueryTranTableListTabFourListener(QueryTranTable queryTranTable) {
        this.table = queryTranTable;
    }

    @Override
    public void onClick(View view) {
        this.table.startActivityWithType(ListViewTable.class, 4);
    }
}
