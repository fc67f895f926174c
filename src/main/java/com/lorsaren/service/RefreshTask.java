/*
 * Timer tick that posts message 123 to QuoteNotifier's handler, moving the refresh onto the
 * handler's thread.
 */
package com.lorsaren.service;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

	final QuoteNotifier notifier;

	RefreshTask(QuoteNotifier notifier) {
		this.notifier = notifier;
	}

	public final void run() {
		notifier.handler.sendEmptyMessage(123);
	}
}
