/*
 * Starts a login attempt when confirm is clicked. The checks run in order: empty account or
 * password, then the verification code (only when the verificationcode string resource is "1"),
 * then spaces in either field, then an empty server address. Only after all of them pass does it
 * mark TradeManager active, hand over the account array and switch the screen into its waiting
 * state.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.GlobalConfig;
import com.dialog.socket.TradeManager;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;

final class LoginConfirmListener implements View.OnClickListener {
    final JTradeLogin login;

	LoginConfirmListener(JTradeLogin login) {
		this.login = login;
	}

	public final void onClick(View view) {
		String accountName = this.login.loginName.getText().toString();
		String password = this.login.loginPassword.getText().toString();
		String inputCode = this.login.verificationCode.getText().toString().trim();
		String str = "";
		// The expected code comes from mp when getRefreshed returns 1 or the config is unchanged,
		// and from verificationCodeString otherwise.
		if (this.login.mp.getRefreshed() == 1 || !this.login.bConfigChanged) {
			str = this.login.mp.getCode();
		}else{
			str = this.login.verificationCodeString;
		}

		int serverIndex = GlobalConfig.getTradeClient().stockSettingsStore.tradeSel;
		String exchangeCode = GlobalConfig.getTradeClient().connectionConfig.ip;
		String accountCode = GlobalConfig.getTradeClient().connectionConfig.port;
		// The array holds, in order: name, password, "0" if auto-save is checked else "1", server
		// index, connection ip, and connection port. Index 4, the ip, is checked below.
		String[] accountInfo = new String[] { accountName, password,
				this.login.autoSaveCheckBox.isChecked() ? "0" : "1", String.valueOf(serverIndex), exchangeCode,accountCode};
		if (!accountInfo[0].equals("") && !accountInfo[1].equals("")) {
			// Any exception in this block is swallowed, and login then continues past the code
			// check.
			try {
				if ("1".equals(this.login.getString(R.string.verificationcode))) {
					if(!inputCode.equals(str)){
						Notifier.showMessage("验证码错误");
						this.login.verificationCode.setText("");
						return;
					}
				}
				
				
			} catch (Exception e) {
			}

			if (accountName.contains(" ") || password.contains(" ")) {
				Notifier.showMessageWithDuration("您的客户号/密码不正确", 34840);
				return;
			}

			if (accountInfo[4].equals("")) {
				Notifier.showMessage("请选择交易服务器！");
				return;
			}

			TradeManager.getInstance().isActive = true;
			TradeManager.getInstance().setAccountInfo(accountInfo);
			// The quote service is asked to log in only when auto-login is off and it is not
			// already ready.
			if (!this.login.tradeConfig.autoLogin
					&& !this.login.tradeConfig.quoteService.isReady()) {
				this.login.tradeConfig.quoteService.requestLogin();
			}

			JTradeLogin.disableInputs(this.login);
			this.login.setTipsNormal();
			this.login.tipsText.setText("正在验证账号密码... ");
			// Type 121 keeps the confirm button visible but unclickable. Other types swap it for
			// the back button, which LoginCancelListener later swaps back.
			if (this.login.type != 121) {
				this.login.mButtonConfirm.setVisibility(8);
				this.login.backButton.setVisibility(0);
			} else {
				this.login.mButtonConfirm.setClickable(false);
			}

		} else {
			Notifier.showMessage("账号或密码不能为空！");
		}
	}
}
