/*
 * Runs on the list's handler after a load-more pass. It stamps the update-time view with the
 * current time in the yyyy-M-d k:m:s pattern, re-enables the footer and resets the pull
 * background.
 */
package com.lorsaren.taxis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class LoadMoreDoneRunnable implements Runnable {
    final LoadMoreThread thread;

    LoadMoreDoneRunnable(LoadMoreThread loadMoreThread) {
        this.thread = loadMoreThread;
    }

    @Override
    public final void run() {
        this.thread.listView.headerHelper.getUpdateTimeView().setText("上次更新：" + new SimpleDateFormat("yyyy-M-d k:m:s", Locale.CHINA).format(new Date()));
        this.thread.listView.enableFooter();
        this.thread.listView.resetPullBackground();
    }
}
