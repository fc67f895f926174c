package com.lorsaren.system;

import android.view.View;

import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.Notifier;

final class ChildSetUpSaveClickListener implements View.OnClickListener {
	final JQuoteChildSetUp childSetUp;

	ChildSetUpSaveClickListener(JQuoteChildSetUp setUp) {
		this.childSetUp = setUp;
	}

	public final void onClick(View paramView) {
            try
            {
                        GlobalConfig.getTradeClient().clickPending.firstSetting = this.childSetUp.currentValues[0];
                        if(this.childSetUp.currentValues[1] == 0){
                        	GlobalConfig.getTradeClient().clickPending.simpleModeIndex = this.childSetUp.currentValues[1];
                        	GlobalConfig.getTradeClient().clickPending.simpleMode ="默认";
                        }
                        GlobalConfig.getTradeClient().clickPending.thirdSetting = this.childSetUp.currentValues[2];
                        GlobalConfig.getTradeClient().clickPending.fourthSetting = this.childSetUp.currentValues[3];
                        GlobalConfig.getTradeClient().clickPending.fifthSetting = this.childSetUp.currentValues[4];
                        GlobalConfig.getTradeClient().clickPending.sixthSetting = this.childSetUp.currentValues[5];
                        GlobalConfig.getTradeClient().clickPending.save();
            }
            catch(Exception ex)
            {
            	ex.printStackTrace();
            }
            Notifier.showMessage("保存成功！");
            this.childSetUp.finish();
	}
}
