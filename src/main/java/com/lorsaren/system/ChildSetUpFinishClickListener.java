/*
 * Click listener that closes the JQuoteChildSetUp screen it holds by calling finish on each click.
 */
package com.lorsaren.system;

import android.view.View;

final class ChildSetUpFinishClickListener implements View.OnClickListener {
	final JQuoteChildSetUp childSetUp;

	ChildSetUpFinishClickListener(JQuoteChildSetUp setUp) {
		this.childSetUp = setUp;
	}

	public final void onClick(View paramView) {
		childSetUp.finish();
	}
}
