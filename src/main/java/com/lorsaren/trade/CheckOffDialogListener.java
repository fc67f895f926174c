/*
 * Dialog button handler that switches the order screen's check toggle off, shows the checkoff
 * drawable and persists tradeOk as 0.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;

final class CheckOffDialogListener implements android.content.DialogInterface.OnClickListener {
	final JTradeOrder order;

	CheckOffDialogListener(JTradeOrder tradeOrder) {
	  order = tradeOrder;
	}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
      order.checkToggle.setChecked(false);
      order.checkToggle.setBackgroundDrawable(order.getResources().getDrawable(R.drawable.checkoff));
      // Assigned before save() so the stored settings hold 0.
      GlobalConfig.getTradeClient().stockSettingsStore.tradeOk = 0;
      GlobalConfig.getTradeClient().stockSettingsStore.save();
	}
}
