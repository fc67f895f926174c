/*
 * Any touch on the watched view empties the password field and the stored password. Returning
 * false lets the view still process the touch normally.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class JMainClearTouchListener implements View.OnTouchListener {
    final JMain main;
    
    JMainClearTouchListener(JMain outer) {
        super();
        this.main = outer;
    }
    
    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        this.main.loginPwdField.setText("");
        this.main.appState.authStore.userPw = "";
        return false;
    }
}
