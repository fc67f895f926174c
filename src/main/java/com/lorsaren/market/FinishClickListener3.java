/*
 * Any click on the attached view calls finish() on the JQuoteKlineNorm screen.
 */
package com.lorsaren.market;

import android.view.View;

/** 监听结束操作的单击事件 */
final class FinishClickListener3 implements View.OnClickListener {
	final JQuoteKlineNorm parent;

	FinishClickListener3(JQuoteKlineNorm parent) {
		this.parent = parent;
	}

	public final void onClick(View v) {
		parent.finish();
	}
}
