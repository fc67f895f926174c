/*
 * Closes the cycle popup when run. applyCycle posts it on the anchor view with a 200 ms delay.
 */
package com.lorsaren.fragment;

final class CycleDismissTask implements Runnable {
    final CyclePopup popup;

    CycleDismissTask(CyclePopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        this.popup.dismiss();
    }
}
