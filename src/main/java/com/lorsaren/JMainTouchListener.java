/*
 * Touch listener that calls JMain.hideInputFromFocus, then returns false so the touched view still
 * handles the event.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class JMainTouchListener implements View.OnTouchListener {
    final JMain main;
    
    JMainTouchListener(JMain outer) {
        super();
        this.main = outer;
    }
    
    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        JMain.hideInputFromFocus(this.main);
        return false;
    }
}
