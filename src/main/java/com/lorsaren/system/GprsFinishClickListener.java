/*
 * Click listener that closes the JQuoteGprs screen it holds by calling finish.
 */
package com.lorsaren.system;

import android.view.View;

final class GprsFinishClickListener implements View.OnClickListener {
	final JQuoteGprs gprs;

	GprsFinishClickListener(JQuoteGprs gprs) {
		this.gprs = gprs;
	}

	public final void onClick(View paramView) {
		gprs.finish();
	}
}
