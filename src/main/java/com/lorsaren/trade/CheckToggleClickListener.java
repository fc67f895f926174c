/*
 * Click handler for the order screen's check toggle that acts on the toggle's checked state as
 * read after the click.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;

final class CheckToggleClickListener implements android.view.View.OnClickListener {
  final JTradeOrder order;

  CheckToggleClickListener(JTradeOrder tradeOrder) {
    order = tradeOrder;
  }

  @Override
  public final void onClick(View v) {
    // A checked toggle is saved at once as tradeOk 1; an unchecked one leaves the settings
    // untouched and defers to showRiskDialog.
    if(order.checkToggle.isChecked()){
        order.checkToggle.setBackgroundDrawable(order.getResources().getDrawable(R.drawable.checkon));
        GlobalConfig.getTradeClient().stockSettingsStore.tradeOk = 1;
        GlobalConfig.getTradeClient().stockSettingsStore.save();
    }else{
        JTradeOrder.showRiskDialog(order);
    }
  }
}
