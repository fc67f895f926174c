/*
 * When this checkbox is unchecked, autoLoginBox is unchecked too. Checking it leaves auto-login as
 * it is.
 */
package com.lorsaren;

import android.widget.CompoundButton;

final class JMainCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
	final JMain main;
	
	JMainCheckChangedListener(JMain outter) {
		super();
		this.main = outter;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		if (!isChecked) {
			this.main.autoLoginBox.setChecked(false);
		}
	}
}
