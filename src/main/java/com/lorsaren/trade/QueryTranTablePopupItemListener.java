/*
 * Item handler for the transfer query table's popup grid. It runs handleMenuAction for the clicked
 * position and only then dismisses the popup.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class QueryTranTablePopupItemListener implements AdapterView.OnItemClickListener {
    final QueryTranTable table;

    QueryTranTablePopupItemListener(QueryTranTable queryTranTable) {
        this.table = queryTranTable;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.table.handleMenuAction(i);
        this.table.menuPopup.dismiss();
    }
}
