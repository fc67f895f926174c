/*
 * Hides the soft keyboard on any touch of the attached view; returning false leaves the event
 * unconsumed, so the view still scrolls and handles taps.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class ServerListTouchListener implements View.OnTouchListener {
    final TradeServerSelectPage page;

    ServerListTouchListener(TradeServerSelectPage paramTradeServerSelectPage) {
        this.page = paramTradeServerSelectPage;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        this.page.hideKeyboard();
        return false;
    }
}
