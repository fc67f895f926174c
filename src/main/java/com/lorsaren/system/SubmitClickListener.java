/*
 * Checks the registration form and then starts a key check. The trimmed phone must fully match the
 * register_phone_match_model pattern, and it is tested first, so its toast wins when both inputs
 * are bad. The company text must be neither empty nor the company hint string. On success it shows
 * loading, disables the register button, calls prepareRegister, and then asks the session channel
 * to check the phone against companyId followed by the type string.
 */
package com.lorsaren.system;

import android.view.View;

import com.auth.login.AppConfig;
import com.brilaria.config.DialogHelper;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.JMain;

final class SubmitClickListener implements View.OnClickListener {
    final JQuoteSendMessage activity;

    SubmitClickListener(JQuoteSendMessage jQuoteSendMessage) {
        this.activity = jQuoteSendMessage;
    }

    @Override
    public final void onClick(View view) {
        String trim = this.activity.phoneInput.getText().toString().trim();
        String trim2 = this.activity.companyText.getText().toString().trim();
        String string = this.activity.getResources().getString(R.string.register_phone_match_model);
        String companyHint = this.activity.getResources().getString(R.string.register_company_hint);
        if (!trim.matches(string)) {
            DialogHelper.showToast(this.activity.getApplicationContext(), "请输入正确的手机号码");
        } else if (!"".equals(trim2) && !trim2.equals(companyHint)) {
            this.activity.showLoading();
            this.activity.registerButton.setEnabled(false);
            AppConfig.getInstance().prepareRegister();
            String type = this.activity.getString(R.string.type).toString();
            JMain instance = JMain.instance;
            // For a companyId of 12 and a type of "A", the second argument is "12A".
            JMain.getSessionHelper().getChannel().checkKey(trim, new StringBuilder(String.valueOf(this.activity.companyId)).append(type).toString());
        } else {
            DialogHelper.showToast(this.activity.getApplicationContext(), "请选择期货公司");
        }
    }
}
