/*
 * Click listener that closes the CheckActivity it was built with by calling finish on every click.
 */
package com.lorsaren.system;

import android.view.View;

final class CheckFinishClickListener implements View.OnClickListener {
	final CheckActivity checkActivity;

	CheckFinishClickListener(CheckActivity paramCheckActivity) {
		this.checkActivity = paramCheckActivity;
	}

	public final void onClick(View paramView) {
		this.checkActivity.finish();

	}
}
