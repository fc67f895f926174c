/*
 * Touch listener that stops the suspend service whenever its view is touched.
 */
package com.lorsaren.market.warning;

import android.view.MotionEvent;
import android.view.View;

/**
 * 行情预警Activity的页面触摸监听器。
 * 
 * 
 */
final class WarningTouchListener implements View.OnTouchListener
{

	final QuoteEarlyWarning	warning;

	WarningTouchListener( QuoteEarlyWarning warning )
	{
		this.warning = warning;
	}

	// 覆写onTouch方法
	@Override
	public final boolean onTouch( View v, MotionEvent event )
	{
		warning.stopSuspendService();
		// Returning false lets the touch continue to the view's other handlers.
		return false;
	}
}
