/*
 * Saves the setup for the current taxiType. The message depends on actionCount: zero gives the
 * not-changed text, and any other count gives the saved text.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 保存按钮监听器, 点击后保存配置并提示
 *
 */
final class SaveSetupListener implements View.OnClickListener {

	JQuoteTaxisTitleSetUp setup;
	SaveSetupListener(JQuoteTaxisTitleSetUp titleSetUp){
		setup=titleSetUp;
	}
	
	
    @Override
    public final void onClick(View v) {
        String msg = setup.actionCount == 0 ? "未更改设置！" : "保存成功，已生效！";
        JQuoteTaxisTitleSetUp.saveSetup(this.setup, this.setup.taxiType, msg);
    }
}
