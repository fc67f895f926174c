/*
 * Runnable that, when run, asks Notifier to show the message with resource code 6.
 */
package com.lorsaren.market.update;

import com.lorsaren.codequery.Notifier;

final class RefreshRunnable implements Runnable {
	final TaxisTableActivity activity;

	RefreshRunnable(TaxisTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Notifier.showMessageRes(6);
	}
}
