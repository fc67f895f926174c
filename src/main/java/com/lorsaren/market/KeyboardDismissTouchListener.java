/*
 * Calls NewRegeistActivity.hideKeyboard on every touch event the view receives, including moves
 * and releases, not only the first press.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

// 触摸时收起软键盘，不消费事件
final class KeyboardDismissTouchListener
	implements View.OnTouchListener
{
	final NewRegeistActivity activity;

	KeyboardDismissTouchListener(NewRegeistActivity paramNewRegeistActivity)
	{
		this.activity = paramNewRegeistActivity;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		this.activity.hideKeyboard();
		return false;
	}
}
