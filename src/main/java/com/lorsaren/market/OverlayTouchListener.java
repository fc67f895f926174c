/*
 * Calls NewRegeistActivity.hideKeyboard for every touch event on the view it is set on, from press
 * through release.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

// 触摸时收起软键盘，不消费事件
final class OverlayTouchListener
	implements View.OnTouchListener
{
	final NewRegeistActivity activity;

	OverlayTouchListener(NewRegeistActivity paramNewRegeistActivity)
	{
		this.activity = paramNewRegeistActivity;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		this.activity.hideKeyboard();
		return false;
	}
}
