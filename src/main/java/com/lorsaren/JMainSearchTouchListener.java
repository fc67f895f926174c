/*
 * On touch, shows the clear-name view if the login name field has text. Returning false lets the
 * touch still reach the view.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class JMainSearchTouchListener implements View.OnTouchListener {
	final JMain main;
	
	JMainSearchTouchListener(JMain outer) {
		super();
		this.main = outer;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (this.main.loginNameField.getText().length() > 0) {
			this.main.clearNameView.setVisibility(View.VISIBLE);
		}
		
		return false;
	}
}
