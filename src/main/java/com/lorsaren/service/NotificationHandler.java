/*
 * Runs on the looper of the thread that built QuoteNotifier, turning RefreshTask's what=123 ticks
 * into refreshIfVisible calls.
 */
package com.lorsaren.service;

import android.os.Handler;
import android.os.Message;

final class NotificationHandler extends Handler {
	final QuoteNotifier notifier;

	NotificationHandler(QuoteNotifier notifier) {
		this.notifier = notifier;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 123) {
			notifier.refreshIfVisible();
		}
	}
}
