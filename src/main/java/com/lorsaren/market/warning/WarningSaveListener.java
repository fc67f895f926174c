/*
 * Dialog button listener that passes the activity's current record first to updateRecord, then to
 * saveRecord.
 */
package com.lorsaren.market.warning;

import android.content.DialogInterface;

/**
 * 行情预警Activity的保存按钮监听器。
 * 
 * 
 */
final class WarningSaveListener implements DialogInterface.OnClickListener
{
	final QuoteEarlyWarning	warning;

	WarningSaveListener( QuoteEarlyWarning warning )
	{
		this.warning = warning;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		warning.dataManager.updateRecord( warning.getRecord() );
		// The save result is not checked here, unlike in the set-warning click listener.
		warning.dataManager.saveRecord( warning.getRecord() );
	}
}
