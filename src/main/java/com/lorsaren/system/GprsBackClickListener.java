/*
 * Click listener that calls stopSuspendService on the JQuoteGprs screen it holds.
 */
package com.lorsaren.system;

import android.view.View;

final class GprsBackClickListener implements View.OnClickListener {
	final JQuoteGprs gprs;

	GprsBackClickListener(JQuoteGprs gprs) {
		this.gprs = gprs;
	}

	public final void onClick(View paramView) {
		gprs.stopSuspendService();
	}
}
