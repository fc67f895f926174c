/*
 * Handles cancel on the login screen. If TradeManager's isActive flag is clear, the screen
 * finishes. Otherwise the attempt is shown as cancelled, the flag is cleared and the inputs are
 * re-enabled.
 */
package com.lorsaren.trade;

import android.view.View;

import com.dialog.socket.TradeManager;

final class LoginCancelListener implements View.OnClickListener {
	
	final JTradeLogin login;

	LoginCancelListener(JTradeLogin login) {
		this.login = login;
	}

	public final void onClick(View view) {
		if (!TradeManager.getInstance().isActive) {
			this.login.finish();
		} else {
			this.login.setTipsNormal();
			this.login.tipsText.setText("取消登录");
			// For types other than 121 this swaps the buttons back, reversing what
			// LoginConfirmListener does when an attempt starts.
			if (this.login.type != 121) {
				this.login.backButton.setVisibility(8);
				this.login.mButtonConfirm.setVisibility(0);
			}

			TradeManager.getInstance().isActive = false;
			this.login.enableInputs();
		}

	}
}
