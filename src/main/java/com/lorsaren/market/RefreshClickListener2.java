/*
 * Any click on the attached view calls stopSuspendService() on the JQuoteMC screen.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 监听单击事件
 */
final class RefreshClickListener2 implements View.OnClickListener {
	final JQuoteMC parent;

	RefreshClickListener2(JQuoteMC parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.stopSuspendService();
	}
}
