/*
 * Login button handler. It hides the keyboard, copies the name and password fields into JMain's
 * saved fields, turns error display on and test mode off, then calls doLogin().
 */
package com.lorsaren;

import android.view.View;

import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.Notifier;

final class JMainSearchClickListener implements View.OnClickListener {
	final JMain main;

	JMainSearchClickListener(JMain outer) {
		super();
		this.main = outer;
	}

	@Override
	public final void onClick(View v) {
		main.hideKeyboard();
		main.savedLoginName = main.loginNameField.getText().toString();
		main.savedLoginPwd = main.loginPwdField.getText().toString();
		main.showErrors = true;

		GlobalConfig.isTestMode = false;

		// When doLogin() returns false, JMain enters quoteMode and shows message resource 98.
		if (!main.doLogin()) {
			main.quoteMode = true;

			// 登陆按钮隐藏，退出行情按钮出现
			main.loginButton.setVisibility(View.GONE);
			main.cancelButton.setVisibility(View.VISIBLE);
			Notifier.showMessageRes(98);
		}

		// firstTime is set to 1 and saved on every click, whatever doLogin() returned.
		main.appState.marketSettings.firstTime = 1;
		main.appState.marketSettings.save();
		return;
	}
}
