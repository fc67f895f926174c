/*
 * Calls the list's onLoadMore callback on this background thread and stores the result in the
 * list's pendingObject. It then posts LoadMoreDoneRunnable to the list's handler, so the view
 * updates run there. With no callback it only waits two seconds before posting.
 */
package com.lorsaren.taxis;

final class LoadMoreThread extends Thread {
    final MarketListView listView;

    LoadMoreThread(MarketListView marketListView) {
        this.listView = marketListView;
    }

    @Override
    public final void run() {
        if (this.listView.refreshCallback != null) {
            long currentTimeMillis = System.currentTimeMillis();
            this.listView.pendingObject = this.listView.refreshCallback.onLoadMore();
            RefreshCallback callback = this.listView.refreshCallback;
            Object result = this.listView.pendingObject;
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
            } catch (Exception e2) {
            }
        }
        this.listView.handler.post(new LoadMoreDoneRunnable(this));
    }
}
