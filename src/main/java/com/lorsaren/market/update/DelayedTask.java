package com.lorsaren.market.update;

import com.lorsaren.codequery.Notifier;

/**
 * Runs 100 ms after the order-book window was closed: by then the window has given the panel view
 * back, and message 89 rebinds the data of the page below, which shows the panel again.
 */
final class DelayedTask implements Runnable {
	final TaxisTableActivity activity;

	DelayedTask(TaxisTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// This goes through Notifier, so it reaches whichever activity is current when it runs, or
		// none.
		Notifier.showMessageRes(89);
	}
}
