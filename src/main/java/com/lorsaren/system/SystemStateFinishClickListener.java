/*
 * Click listener that closes the JQuoteSystemState screen it holds by calling finish on each
 * click.
 */
package com.lorsaren.system;

import android.view.View;

final class SystemStateFinishClickListener implements View.OnClickListener {
	final JQuoteSystemState systemState;

	SystemStateFinishClickListener(JQuoteSystemState state) {
		this.systemState = state;
	}

	public final void onClick(View paramView) {
		systemState.finish();
	}
}
