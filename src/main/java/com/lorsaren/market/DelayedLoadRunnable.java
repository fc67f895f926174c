/*
 * When run, shows two Notifier messages by resource code, 3500 first and then 6; nothing else is
 * done.
 */
package com.lorsaren.market;

import com.lorsaren.codequery.Notifier;

final class DelayedLoadRunnable implements Runnable {
    final TestQuoteActivity activity;

    DelayedLoadRunnable(TestQuoteActivity paramTestQuoteActivity) {
        this.activity = paramTestQuoteActivity;
    }

    @Override
    public final void run() {
        Notifier.showMessageRes(3500);
        Notifier.showMessageRes(6);
    }
}
