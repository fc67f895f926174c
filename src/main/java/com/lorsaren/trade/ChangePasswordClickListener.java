/*
 * Checks the change-password dialog's three fields on click. Only if every check passes does it
 * pass the current and new passwords to the trade manager and close the dialog. The checks run in
 * a fixed order and stop at the first failure, each showing its own message. They reject an empty
 * field first, then a new password equal to the current one, then a confirmation that differs from
 * the new password.
 */
package com.lorsaren.trade;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dialog.socket.TradeManager;
import com.lorsaren.codequery.Notifier;

final class ChangePasswordClickListener implements View.OnClickListener {
   
	private final EditText currentPwdEdit;
	private final TradeManager tradeManager;
	private final Dialog dialog;
	private final EditText newPwdEdit;
	private final EditText confirmPwdEdit;

	ChangePasswordClickListener(EditText currentPwdEdit, EditText newPwdEdit, EditText confirmPwdEdit,
			TradeManager tradeManager, Dialog dialog) {
		this.currentPwdEdit = currentPwdEdit;
		this.newPwdEdit = newPwdEdit;
		this.confirmPwdEdit = confirmPwdEdit;
		this.tradeManager = tradeManager;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (this.currentPwdEdit.getText().toString().equals("")) {
			Notifier.showMessage("请输入当前密码！");
		} else if (this.newPwdEdit.getText().toString().equals("")) {
			Notifier.showMessage("请输入新密码！");
		} else if (this.confirmPwdEdit.getText().toString().equals("")) {
			Notifier.showMessage("请输入确认密码！");
		} else if (this.newPwdEdit.getText().toString()
				.equals(this.currentPwdEdit.getText().toString())) {
			Notifier.showMessage("新密码不能与旧密码相同！");
		} else if (!this.confirmPwdEdit.getText().toString()
				.equals(this.newPwdEdit.getText().toString())) {
			Notifier.showMessage("新密码与确认密码不一致，请重新输入！");
			// On a mismatch only the confirmation field is cleared, so the user retypes just that
			// one and the other two entries stay.
			this.confirmPwdEdit.setText("");
		} else {
			String newPwd = this.newPwdEdit.getText().toString();
			String currentPwd = this.currentPwdEdit.getText().toString();
			this.tradeManager.changePassword(currentPwd, newPwd);
			// The dialog closes only on this path, so every failed check leaves it open for
			// correction.
			this.dialog.dismiss();
		}
	}
}
