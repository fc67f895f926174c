/*
 * Click listener that hands every click to JDialog.handleReject for the dialog it was built with.
 */
package com.lorsaren.trade;

import android.view.View;

final class DialogCloseClickListener implements View.OnClickListener {
    final JDialog dialog;

    DialogCloseClickListener(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        JDialog.handleReject(this.dialog);
    }
}
