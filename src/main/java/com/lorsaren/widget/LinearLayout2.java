package com.lorsaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lorsaren.market.update.GestureSwipeListener;

/**
 * 可识别左右滑动手势的LinearLayout: it watches every touch that passes through it, also those its
 * children consume, and hands swipes to the gesture listener set on it.
 */
public class LinearLayout2 extends LinearLayout {
	/**
	 * 最近一次按下的位置, used when the gesture has no start event of its own
	 */
	float downX = 0;
	float downY = 0;

	private final TouchInterceptor interceptor = new TouchInterceptor(this, (byte) 0);
	private final GestureDetector detector;

	public LinearLayout2(Context context) {
		super(context);
		// The interceptor field is initialised before this body runs, so the detector never gets a
		// null listener.
		detector = new GestureDetector(context, interceptor);
	}

	public LinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, interceptor);
	}

	/**
	 * 设置滑动手势的监听器
	 */
	public final void setGestureListener(GestureSwipeListener listener) {
		interceptor.setNextListener(listener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The down position is taken here, where it is seen even when a child goes on to consume
		// the gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		// A recognised swipe takes the rest of the gesture away from the children.
		if (detector.onTouchEvent(event)) {
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the layout itself, outside any child, also reach the detector.
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
