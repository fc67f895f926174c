/*
 * Key listener that dismisses the menu popup, if it is showing, when key 82
 * (KeyEvent.KEYCODE_MENU) arrives. It always returns false, so the key still goes on to normal
 * handling.
 */
package com.lorsaren.trade;

import android.view.KeyEvent;
import android.view.View;

final class TradeTransferringKeyListener implements View.OnKeyListener {
    final JTradeTransferring transferring;

    TradeTransferringKeyListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == 82 && this.transferring.menuPopup.isShowing()) {
            this.transferring.menuPopup.dismiss();
        }
        return false;
    }
}
