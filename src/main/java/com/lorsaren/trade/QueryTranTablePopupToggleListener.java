/*
 * Click handler that toggles the transfer query table's bottom popup menu. It calls initMenu and
 * refreshes menuAdapter, then dismisses the popup if showing or shows it otherwise.
 */
package com.lorsaren.trade;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.QueryConfig;

final class QueryTranTablePopupToggleListener implements View.OnClickListener {
    final QueryTranTable table;

    QueryTranTablePopupToggleListener(QueryTranTable queryTranTable) {
        this.table = queryTranTable;
    }

    @Override
    public void onClick(View view) {
        this.table.initMenu();
        this.table.menuAdapter.notifyDataSetChanged();
        // If menuPopup is still null after initMenu, nothing happens.
        if (this.table.menuPopup != null) {
            if (this.table.menuPopup.isShowing()) {
                this.table.menuPopup.dismiss();
            } else {
                // Gravity 83 is BOTTOM|LEFT, anchored to the horizontal scroll view and lifted by
                // the bottom bar height.
                this.table.menuPopup.showAtLocation((View) this.table.findViewById(R.id.HorizontalScrollView01), 83, 0, QueryConfig.bottomBarHeight);
            }
        }
    }
}
