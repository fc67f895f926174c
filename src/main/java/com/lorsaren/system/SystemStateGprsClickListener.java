/*
 * Click listener that shows message resource 87 through Notifier and then opens the JQuoteGprs
 * screen from the JQuoteSystemState activity it holds.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.view.View;

import com.lorsaren.codequery.Notifier;

final class SystemStateGprsClickListener implements View.OnClickListener {
	final JQuoteSystemState systemState;

	SystemStateGprsClickListener(JQuoteSystemState state) {
		this.systemState = state;
	}

	public final void onClick(View paramView) {
		Notifier.showMessageRes(87);

		Intent localIntent = new Intent();
		localIntent.setClass(systemState, JQuoteGprs.class);
		systemState.startActivity(localIntent);
	}
}
