/*
 * Dialog button listener that closes the dialog, opens TestQuoteActivity for the most recent quote
 * data, then finishes the warning activity.
 */
package com.lorsaren.market.warning;

import android.content.DialogInterface;
import android.content.Intent;

import app.util.CommonUtils;
import com.game.net.records.FuturesNowData;
import com.lorsaren.market.TestQuoteActivity;
import com.lorsaren.service.PushBundle;

/**
 * 行情预警Activity的设置预警成功对话框的现价按钮监听器。
 * 
 * 
 */
final class WarningOpenQuoteListener implements DialogInterface.OnClickListener
{

	final QuoteEarlyWarning	warning;

	WarningOpenQuoteListener( QuoteEarlyWarning warning )
	{
		this.warning = warning;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		dialog.cancel();
		// Expects last data whose depth book code is filled. The product code bytes are converted
		// and trimmed, and the market code is passed as a string.
		FuturesNowData selectedData = this.warning.dataManager.getLastData();
		Intent intent = new Intent( this.warning, TestQuoteActivity.class );
		PushBundle bundle = new PushBundle();
		bundle.setType( warning.requestType );
		String code = CommonUtils.bytesToString( selectedData.depthBook.code.productCode ).trim();
		bundle.setCode( code );
		bundle.setMarket( String.valueOf( selectedData.depthBook.code.marketCode ) );
		intent.putExtras( bundle.getBundle() );
		warning.startActivity( intent );
		// Finishing after startActivity removes the warning screen from the back stack.
		warning.finish();
	}

}
