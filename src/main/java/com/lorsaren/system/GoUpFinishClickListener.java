/*
 * Click listener that closes the JQuoteGoUp screen it holds by calling finish.
 */
package com.lorsaren.system;

import android.view.View;

final class GoUpFinishClickListener implements View.OnClickListener {
	final JQuoteGoUp goUp;

	GoUpFinishClickListener(JQuoteGoUp up) {
		this.goUp = up;
	}

	public final void onClick(View view) {
		goUp.finish();
	}
}
