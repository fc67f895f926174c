/*
 * Hides the soft keyboard on every touch and returns false so the touched view still processes the
 * event.
 */
package com.lorsaren.fasttrade;

import android.view.MotionEvent;
import android.view.View;

final class FastTradeTouchListener implements View.OnTouchListener {

	final FastTrade trade;
	FastTradeTouchListener(FastTrade trade) {
		this.trade = trade;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		trade.hideSoftKeyboard();
		return false;
	}

}
