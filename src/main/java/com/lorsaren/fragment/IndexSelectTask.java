/*
 * Scrolls the plain indicator list to the active indicator's row when run, or to the top when that
 * indicator is absent.
 */
package com.lorsaren.fragment;

final class IndexSelectTask implements Runnable {
    final IndexPopup indexPopup;

    IndexSelectTask(IndexPopup indexPopup) {
        this.indexPopup = indexPopup;
    }

    @Override
    public final void run() {
        this.indexPopup.indexList.setSelection(this.indexPopup.findSelectedIndex());
    }
}
