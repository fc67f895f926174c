/*
 * Clear button handler that empties both login text fields and sets the stored user id to an empty
 * string; the stored password is left unchanged.
 */
package com.lorsaren;

import android.view.View;

final class JMainClearClickListener implements View.OnClickListener {
    final JMain main;
    
    JMainClearClickListener(JMain outer) {
        super();
        this.main = outer;
    }
    
    @Override
    public final void onClick(View v) {
        this.main.loginNameField.setText("");
        this.main.loginPwdField.setText("");
        this.main.appState.authStore.userId = "";
    }
}
