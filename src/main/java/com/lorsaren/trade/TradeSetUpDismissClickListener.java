/*
 * Click listener that closes setUp.dialog with dismiss, the same call the cancel listener makes.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeSetUpDismissClickListener implements View.OnClickListener {
    final JTradeSetUp setUp;

    TradeSetUpDismissClickListener(JTradeSetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onClick(View v) {
        this.setUp.dialog.dismiss();
    }
}
