/*
 * Keeps the clear-name view in step with the login name text: hidden when the text is empty,
 * visible otherwise. afterTextChanged decides by length, and onTextChanged decides by comparing
 * with an empty string.
 */
package com.lorsaren;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class JMainTextWatcher implements TextWatcher {
	final JMain main;
	
	JMainTextWatcher(JMain v) {
		super();
		this.main = v;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// A length of 0 hides the view, so clearing the field by any means, including the clear
		// button, hides it.
		if (s.length() == 0) {
			this.main.clearNameView.setVisibility(View.GONE);
		} else {
			this.main.clearNameView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.equals("")) {
			this.main.clearNameView.setVisibility(View.GONE);
		} else {
			this.main.clearNameView.setVisibility(View.VISIBLE);
		}
	}
}
