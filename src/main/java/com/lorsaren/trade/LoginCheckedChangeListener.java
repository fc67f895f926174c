/*
 * Stores the checkbox state in GlobalConfig.selectedTabIndex, using 0 when checked and 1 when not.
 * It then calls save on the stock settings store.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

import com.brilaria.config.GlobalConfig;

final class LoginCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
    
	final JTradeLogin login;

	LoginCheckedChangeListener(JTradeLogin login) {
		this.login = login;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		GlobalConfig.selectedTabIndex = isChecked ? 0 : 1;
		GlobalConfig.getTradeClient().stockSettingsStore.save();
	}
}
