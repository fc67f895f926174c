/*
 * Runs on the list's handler after a pull refresh: it restores the footer's idle text, hides the
 * pull header and selects position 1.
 */
package com.lorsaren.taxis;

final class RefreshDoneRunnable implements Runnable {
    final PullRefreshThread thread;

    RefreshDoneRunnable(PullRefreshThread pullRefreshThread) {
        this.thread = pullRefreshThread;
    }

    @Override
    public final void run() {
        this.thread.listView.headerHelper.hideFooterLoading();
        this.thread.listView.hidePullHeader();
        this.thread.listView.setSelection(1);
    }
}
