/*
 * Copies the six slots of the screen's currentValues into the trade client's marketSettings in
 * order, persists them with save, shows a success message, and closes the screen.
 */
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
                        GlobalConfig.getTradeClient().marketSettings.quoteSaveLocation = this.childSetUp.currentValues[0];
                        // enterType is written and currentTitle is reset only when slot 1 is 0.
                        // Any other value leaves the stored enterType and title as they were.
                        if(this.childSetUp.currentValues[1] == 0){
                        	GlobalConfig.getTradeClient().marketSettings.enterType = this.childSetUp.currentValues[1];
                        	GlobalConfig.getTradeClient().marketSettings.currentTitle ="默认";
                        }
                        GlobalConfig.getTradeClient().marketSettings.autoSave = this.childSetUp.currentValues[2];
                        GlobalConfig.getTradeClient().marketSettings.infoHint = this.childSetUp.currentValues[3];
                        GlobalConfig.getTradeClient().marketSettings.warnHint = this.childSetUp.currentValues[4];
                        GlobalConfig.getTradeClient().marketSettings.pushSwitch = this.childSetUp.currentValues[5];
                        GlobalConfig.getTradeClient().marketSettings.save();
            }
            catch(Exception ex)
            {
            	// A failure is only printed. The success message and finish below still run.
            	ex.printStackTrace();
            }
            Notifier.showMessage("保存成功！");
            this.childSetUp.finish();
	}
}
