/*
 * Any click hands over to the JQuoteKLineNormSetup screen through parent.startActivityAndFinish.
 */
package com.lorsaren.market;

import android.view.View;

/** 监听设置按钮的单击事件 */
final class OpenSetupClickListener implements
			View.OnClickListener {
	final JQuoteKlineNorm parent;

	OpenSetupClickListener(JQuoteKlineNorm parent) {
		this.parent = parent;
	}

	public final void onClick(View v) {
	    parent.startActivityAndFinish(JQuoteKLineNormSetup.class);
	}
}
