package com.lorsaren.system;

/**
 * Hides the loading view and the keyboard, hands the phone number back, then closes the screen.
 */
final class ExitRunnable implements Runnable {
    final JQuoteSendMessage activity;

    ExitRunnable(JQuoteSendMessage jQuoteSendMessage) {
        this.activity = jQuoteSendMessage;
    }

    @Override
    public final void run() {
        this.activity.hideLoading();
        JQuoteSendMessage.hideSoftInput(this.activity);
        JQuoteSendMessage.putPhoneResult(this.activity);
        this.activity.finish();
    }
}
