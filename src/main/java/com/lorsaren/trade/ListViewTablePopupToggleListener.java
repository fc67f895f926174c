/*
 * Click handler that toggles the order table's bottom popup menu. It calls initMenu and refreshes
 * the menu adapter, then dismisses the popup if it is showing or shows it otherwise.
 */
package com.lorsaren.trade;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.QueryConfig;

final class ListViewTablePopupToggleListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTablePopupToggleListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        this.table.initMenu();
        this.table.adapter.notifyDataSetChanged();
        // If menuPopup is still null after initMenu, the click has no effect.
        if (this.table.menuPopup != null) {
            if (this.table.menuPopup.isShowing()) {
                this.table.menuPopup.dismiss();
            } else {
                // Gravity 83 is BOTTOM|LEFT, anchored to the table view and lifted by the bottom
                // bar height.
                this.table.menuPopup.showAtLocation((View) this.table.findViewById(R.id.mytradetable), 83, 0, QueryConfig.bottomBarHeight);
            }
        }
    }
}
