/*
 * Touch listener that hides the keyboard on any touch of the view it is attached to.
 */
package com.lorsaren.market.warning;

import android.view.MotionEvent;
import android.view.View;

/**
 * 行情预警Activity的设置预警Activity的触摸事件监听器。
 * 
 */
final class SetWarningTouchListener implements View.OnTouchListener
{
	final SetEarlyWarning	warning;

	SetWarningTouchListener( SetEarlyWarning warning )
	{
		this.warning = warning;
	}

	// 实现onTouch方法。
	@Override
	public final boolean onTouch( View v, MotionEvent event )
	{
		warning.hideKeyboard( warning );
		// Returning false leaves the event unconsumed, so the view's normal touch handling still
		// runs.
		return false;
	}
}
