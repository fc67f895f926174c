/*
 * Cancels the dialog given at construction when the attached view is clicked. Cancel runs the
 * dialog's cancel listener before it is dismissed.
 */
package com.lorsaren.market;

import android.app.Dialog;
import android.view.View;

// 关闭公告对话框
final class DismissDialogClickListener
	implements View.OnClickListener
{
	private final Dialog dialog;
	final NoticeManager owner;
	
	DismissDialogClickListener(NoticeManager paramNoticeManager, Dialog paramDialog)
	{
		this.owner = paramNoticeManager;
		this.dialog = paramDialog;
	}

	public final void onClick(View paramView)
	{
		// 取消对话框
		this.dialog.cancel();
	}
}
