/*
 * Click handler that toggles the transferring screen's bottom popup menu. Each click calls
 * initMenu and notifies menuAdapter of changes. It then dismisses the popup if it is showing, or
 * shows it otherwise.
 */
package com.lorsaren.trade;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.QueryConfig;

final class TransferringPopupToggleListener implements View.OnClickListener {
    final JTradeTransferring transferring;

    TransferringPopupToggleListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public void onClick(View view) {
        this.transferring.initMenu();
        this.transferring.menuAdapter.notifyDataSetChanged();
        // If menuPopup is still null after initMenu, the click does nothing.
        if (this.transferring.menuPopup != null) {
            if (this.transferring.menuPopup.isShowing()) {
                this.transferring.menuPopup.dismiss();
            } else {
                // Gravity 83 is BOTTOM|LEFT, anchored to the ViewFlipper and lifted by the bottom
                // bar height.
                this.transferring.menuPopup.showAtLocation((View) this.transferring.findViewById(R.id.ViewFlipper01), 83, 0, QueryConfig.bottomBarHeight);
            }
        }
    }
}
