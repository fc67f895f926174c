/*
 * Calls the owning list view's handlePullRelease; HeaderAnimationListener posts it 100 ms after a
 * header animation ends.
 */
package com.lorsaren.taxis;

/**
 * 延迟刷新任务
 */
final class DelayedRefreshRunnable implements Runnable {
    final HeaderAnimationListener listener;

    DelayedRefreshRunnable(HeaderAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.listView.handlePullRelease();
    }
}
