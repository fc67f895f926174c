/*
 * Key listener that closes the transfer query table's popup when the Menu key, code 82, arrives
 * while it is showing. It returns false, so other handlers still get the key.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class QueryTranTablePopupKeyListener implements View.OnKeyListener {
    final QueryTranTable table;

    QueryTranTablePopupKeyListener(QueryTranTable queryTranTable) {
        this.table = queryTranTable;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == 82 && this.table.menuPopup.isShowing()) {
            this.table.menuPopup.dismiss();
        }
        return false;
    }
}
