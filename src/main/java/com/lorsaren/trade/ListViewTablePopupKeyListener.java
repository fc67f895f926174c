/*
 * Key listener that dismisses the order table's popup when the Menu key, code 82, arrives while it
 * is showing. Returning false lets other handlers still receive the key.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class ListViewTablePopupKeyListener implements View.OnKeyListener {
    final ListViewTable table;

    ListViewTablePopupKeyListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == 82 && this.table.menuPopup.isShowing()) {
            this.table.menuPopup.dismiss();
        }
        return false;
    }
}
