/*
 * Closes the message dialog by passing a back key code with a null event to its onKeyDown.
 */
package com.lorsaren.market;

import android.view.KeyEvent;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {

	JQuoteMessageDialog dialog;
	CloseDialogListener(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
    @Override
    public final void onClick(View v) {
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
