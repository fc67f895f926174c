/*
 * Writes the checkbox state into the trade client's stock settings as the warning-message flag and
 * saves it at once, but only while the deal screen is active.
 */
package com.lorsaren.fasttrade;

import android.widget.CompoundButton;

import com.brilaria.config.GlobalConfig;

final class ConditionDealCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ConditionDeal deal;
	ConditionDealCheckListener(ConditionDeal deal) {
		this.deal = deal;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(deal.active) {
			GlobalConfig.getTradeClient().stockSettingsStore.addWarnMsg = isChecked;
			GlobalConfig.getTradeClient().stockSettingsStore.save();
		}
	}

}
