/*
 * Hides the clear-name view when the watched field loses focus; gaining focus leaves its
 * visibility unchanged.
 */
package com.lorsaren;

import android.view.View;

final class JMainFocusListener implements View.OnFocusChangeListener {
	final JMain main;
	
	JMainFocusListener(JMain v) {
		super();
		this.main = v;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			this.main.clearNameView.setVisibility(View.GONE);
		}
	}
}
