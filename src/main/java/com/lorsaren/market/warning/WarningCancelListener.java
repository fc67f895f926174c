/*
 * Dialog button listener that cancels the dialog; it keeps a QuoteEarlyWarning reference but does
 * not use it.
 */
package com.lorsaren.market.warning;

import android.content.DialogInterface;

/**
 * 行情预警Activity的取消按钮监听器。
 * 
 * 
 */
final class WarningCancelListener implements DialogInterface.OnClickListener
{

	final QuoteEarlyWarning	warning;

	WarningCancelListener( QuoteEarlyWarning warning )
	{
		this.warning = warning;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		dialog.cancel();
	}
}
