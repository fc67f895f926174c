/*
 * Timer task that calls the fragment's doRefresh on the timer's own thread each time it fires.
 */
package com.lorsaren.fragment;

import java.util.TimerTask;

final class CommonTaxisRefreshTask extends TimerTask {
	final CommonTaxisFragment fragment;

	CommonTaxisRefreshTask(final CommonTaxisFragment commonTaxisFragment) {
		fragment = commonTaxisFragment;
	}

	@Override
	public final void run() {
		fragment.doRefresh();
	}
}
