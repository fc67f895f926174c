/*
 * Dialog button listener that calls restartApp on the CommonActivity, whatever button index is
 * passed.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

// 确认监听类(re-run)
final class ConfirmClickListener2
	implements DialogInterface.OnClickListener
{
	final CommonActivity activity;

	ConfirmClickListener2(CommonActivity paramCommonActivity)
	{
		this.activity = paramCommonActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.activity.restartApp();
	}
}
