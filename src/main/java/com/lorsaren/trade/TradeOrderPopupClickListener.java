/*
 * Toggle for the order screen's menu popup: it rebuilds the menu and refreshes its adapter, then
 * hides the popup if it is showing or shows it anchored to LinearLayout05.
 */
package com.lorsaren.trade;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.QueryConfig;

final class TradeOrderPopupClickListener implements View.OnClickListener {
    final JTradeOrder order;

    TradeOrderPopupClickListener(JTradeOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        // The menu is rebuilt and the adapter notified first, so the popup never opens with stale
        // entries.
        order.initMenu();
        order.menuAdapter.notifyDataSetChanged();
        if (order.menuPopup != null) {
            if (order.menuPopup.isShowing()) {
                order.menuPopup.dismiss();
            } else {
                // The y offset comes from QueryConfig.codeSize.
                order.menuPopup.showAtLocation((View) order.findViewById(R.id.LinearLayout05), 83, 0, QueryConfig.codeSize);
            }
        }
    }
}
