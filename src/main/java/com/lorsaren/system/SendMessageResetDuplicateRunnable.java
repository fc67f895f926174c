/*
 * Returns the send-message screen to its idle state. It cancels any toast, resets AppConfig's send
 * state, enables registerButton and clears tipsText. These are view calls, so it must run on the
 * UI thread.
 */
package com.lorsaren.system;

import com.auth.login.AppConfig;

final class SendMessageResetDuplicateRunnable implements Runnable {
	final JQuoteSendMessage sendMessage;

	SendMessageResetDuplicateRunnable(JQuoteSendMessage paramJQuoteSendMessage) {
		this.sendMessage = paramJQuoteSendMessage;
	}

	public final void run() {
		if (this.sendMessage.toast != null)
			this.sendMessage.toast.cancel();
		AppConfig.getInstance().resetSendState();

		this.sendMessage.registerButton.setEnabled(true);
		this.sendMessage.tipsText.setText("");
	}
}
