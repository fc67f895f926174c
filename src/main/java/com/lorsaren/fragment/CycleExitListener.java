/*
 * Closes the cycle popup from its exit button without applying any cycle change.
 */
package com.lorsaren.fragment;

import android.view.View;

final class CycleExitListener implements View.OnClickListener {
    final CyclePopup popup;

    CycleExitListener(CyclePopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        this.popup.dismiss();
    }
}
