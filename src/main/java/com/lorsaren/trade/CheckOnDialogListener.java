/*
 * Dialog button handler, the counterpart of CheckOffDialogListener, that checks the order screen's
 * toggle, shows the checkon drawable and persists tradeOk as 1.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;

final class CheckOnDialogListener implements android.content.DialogInterface.OnClickListener {
	final JTradeOrder order;

	CheckOnDialogListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
		order.checkToggle.setChecked(true);
		order.checkToggle.setBackgroundDrawable(order.getResources().getDrawable(R.drawable.checkon));
		// Set tradeOk before save() so the saved settings carry 1.
		GlobalConfig.getTradeClient().stockSettingsStore.tradeOk = 1;
    GlobalConfig.getTradeClient().stockSettingsStore.save();
	}
}
