/*
 * Click handler that toggles the funds screen's bottom popup menu. Each click first calls
 * initMoreMenu and refreshes the funds grid adapter. It then dismisses the popup if it is showing,
 * or shows it otherwise.
 */
package com.lorsaren.trade;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.QueryConfig;

final class JTradeFundsPopupToggleListener implements View.OnClickListener {
    final JTradeFunds funds;

    JTradeFundsPopupToggleListener(JTradeFunds jTradeFunds) {
        this.funds = jTradeFunds;
    }

    @Override
    public void onClick(View view) {
        this.funds.initMoreMenu();
        this.funds.fundsGridAdapter.notifyDataSetChanged();
        // If moreMenu is still null after initMoreMenu, the click does nothing.
        if (this.funds.moreMenu != null) {
            if (this.funds.moreMenu.isShowing()) {
                this.funds.moreMenu.dismiss();
            } else {
                // Gravity 83 is BOTTOM|LEFT: the popup sits at the left edge, lifted by the bottom
                // bar height.
                this.funds.moreMenu.showAtLocation((View) this.funds.findViewById(R.id.tablelayout01), 83, 0, QueryConfig.bottomBarHeight);
            }
        }
    }
}
