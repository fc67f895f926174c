package com.lorsaren.system;

import android.content.Intent;
import android.view.View;

/**
 * Check button of the settings screen: opens the log browser.
 */
final class CheckClickListener implements View.OnClickListener {
	final JQuoteChildSetUp childSetUp;

	CheckClickListener(JQuoteChildSetUp setUp) {
		this.childSetUp = setUp;
	}

	public final void onClick(View paramView) {
		// The log browser opens above the settings screen, which stays on the back stack.
		Intent intent = new Intent(this.childSetUp, CheckActivity.class);
		this.childSetUp.startActivity(intent);
	}
}
