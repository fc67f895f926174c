/*
 * Mirrors the checkbox state into marketSettings.autoSave and saves it on every change; turning
 * the box on also checks autoSaveBox.
 */
package com.lorsaren;

import android.widget.CompoundButton;

final class JMainModeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final JMain main;
	
	JMainModeCheckListener(JMain outer) {
		super();
		this.main = outer;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		if (isChecked) {
			this.main.autoSaveBox.setChecked(true);
		}
		
		// For example, checked gives quoteFlag 1 and unchecked gives 0, which is the value
		// persisted.
		int quoteFlag;
		if (!isChecked) {
			quoteFlag = 0;
		} else {
			quoteFlag = 1;
		}
		
		this.main.appState.marketSettings.autoSave = quoteFlag;
		this.main.appState.marketSettings.save();
	}
}
