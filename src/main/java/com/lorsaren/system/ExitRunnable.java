package com.lorsaren.system;

/**
 * Hides the loading view first, then closes the screen.
 */
final class ExitRunnable implements Runnable {
    final JQuoteSendMessage activity;

    ExitRunnable(JQuoteSendMessage jQuoteSendMessage) {
        this.activity = jQuoteSendMessage;
    }

    @Override
    public final void run() {
        this.activity.hideLoading();
        this.activity.finish();
    }
}
