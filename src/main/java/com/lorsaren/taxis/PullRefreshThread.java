/*
 * Calls the list's onPullRefresh callback on this background thread and keeps the result in the
 * list's pendingTarget. It then posts RefreshDoneRunnable to the list's handler. Without a
 * callback it waits two seconds instead.
 */
package com.lorsaren.taxis;

final class PullRefreshThread extends Thread {
    final MarketListView listView;

    PullRefreshThread(MarketListView marketListView) {
        this.listView = marketListView;
    }

    @Override
    public final void run() {
        if (this.listView.refreshCallback != null) {
            long currentTimeMillis = System.currentTimeMillis();
            this.listView.pendingTarget = this.listView.refreshCallback.onPullRefresh();
            RefreshCallback callback = this.listView.refreshCallback;
            Object result = this.listView.pendingTarget;
            // keep the loading state visible for at least half a second
            if (System.currentTimeMillis() - currentTimeMillis < 500) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }
            }
        } else {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e2) {
            }
        }
        this.listView.handler.post(new RefreshDoneRunnable(this));
    }
}
