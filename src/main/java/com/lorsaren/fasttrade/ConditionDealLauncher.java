/*
 * Opens the condition deal screen after a chain of checks: app permission first, then risk
 * disclosure and login only when entry is not from the trade main menu, then whether condition
 * orders are enabled. Each failed check returns early, showing a dialog or the login screen
 * instead of the deal screen.
 */
package com.lorsaren.fasttrade;

import android.content.Intent;

import com.auth.login.AppConfig;
import com.dialog.socket.TradeManager;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.trade.JDialog;
import com.lorsaren.trade.JTradeLogin;

/**
 * 条件成交功能的启动器，用于启动条件成交功能
 */
public final class ConditionDealLauncher {
		
	private ActivityInterface activity = null;
	
	public ConditionDealLauncher(ActivityInterface trader) {
		this.activity = trader;
	}
	
	/**
	 * 启动条件成交功能
	 */
	public final void openConditionDeal(boolean isFromMainMenu) {
		if(!AppConfig.getInstance().checkPermission(activity)) {
			//权限否决
			return;
		}
		
		//非交易系统主菜单进入，默认为未登录
		if(!isFromMainMenu) {
			// With zero hold data and news disabled, the risk disclosure text is shown first and
			// the deal screen is not started on this call.
			if(GlobalConfig.holdDataCount == 0 && !GlobalConfig.isNewsEnabled) {
				activity.startActivityWithMessage(JDialog.class, activity.getText(R.string.riskHint) + ":", GlobalConfig.getRiskDisclosureText(), 102);
				return;
			} else if(!TradeManager.getInstance().isLoggedIn) {
				// The login screen gets the tag conditionDeal; the deal screen itself is not
				// started here.
				activity.startActivityWithMessage(JTradeLogin.class, "conditionDeal", "", 121);
				return;
			} 
		}
		
		if(TradeManager.getInstance().isConditionOrderEnabled(activity)) {
			Intent intent = new Intent(activity, ConditionDeal.class);
			intent.putExtra("bTradeMenu", isFromMainMenu);
			activity.startActivity(intent);
		}
	}
	
}
