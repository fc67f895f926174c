package com.lorsaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical ScrollView that also hands every touch to a GestureDetector, so a horizontal fling on
 * the scrolled text still turns the page of the view group around it.
 */
public class FriendlyScrollView extends ScrollView {

	private GestureDetector gestureDetector;

	public FriendlyScrollView(Context context) {
		super(context);
	}

	public FriendlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendlyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setGestureDetector(GestureDetector detector) {
		this.gestureDetector = detector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With no detector set, this acts like a plain ScrollView, except that it always takes the
		// event.
		if (gestureDetector != null) {
			// The detector sees every event, including those the scroll view or its children
			// consume.
			gestureDetector.onTouchEvent(ev);
		}
		super.dispatchTouchEvent(ev);
		// The event is always taken so the detector sees the whole gesture.
		return true;
	}
}
