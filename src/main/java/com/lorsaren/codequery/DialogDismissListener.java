/*
 * Click listener that closes the dialog it was built with; MenuActionHandler attaches it to the
 * password dialog's cancel button.
 */
package com.lorsaren.codequery;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

    final MenuActionHandler outer;
    private final Dialog dialog;

    DialogDismissListener(MenuActionHandler outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
