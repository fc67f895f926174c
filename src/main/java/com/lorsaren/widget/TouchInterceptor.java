/*
 * Swipe listener for LinearLayout2 that accepts every down event. When no start event arrives, it
 * builds one from the layout's recorded down position for the parent computation.
 */
package com.lorsaren.widget;

import android.view.MotionEvent;

import com.lorsaren.market.update.GestureSwipeListener;
import com.lorsaren.market.update.TouchResult;

/**
 * 无论是手指抬起时还是按下时，都能获取位置的滑动.
 */
final class TouchInterceptor extends GestureSwipeListener{
	final LinearLayout2 layout;
	private TouchInterceptor(LinearLayout2 ownerLayout) {
		super();
		layout = ownerLayout;
	}

	TouchInterceptor(LinearLayout2 ownerLayout, byte unused) {
		this(ownerLayout);
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	protected final TouchResult computeSwipe(MotionEvent startEvent,
			MotionEvent endEvent) {		
		boolean flag = false;
		// 没有按下事件时，用布局记录的按下位置补一个
		if (startEvent == null) {
			flag = true;
			// Action 0 is ACTION_DOWN, placed at downX and downY and dated 100 ms back.
			startEvent = MotionEvent.obtain(System.currentTimeMillis() - 100L,
					100L, 0, layout.downX, layout.downY, 0);
		}
		TouchResult touchresult = super.computeSwipe(startEvent, endEvent);
		// Only the synthetic event is recycled; the caller's own is untouched.
		if (flag)
			startEvent.recycle();
		return touchresult;
	}

}
