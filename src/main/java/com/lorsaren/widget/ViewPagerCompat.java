/*
 * ViewPager that ignores paging input while disableScroll is set, pages by arrow keys only to the
 * left and right, and turns exceptions from the superclass's touch handling into an unconsumed
 * event.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ViewPagerCompat extends ViewPager {
	/** 是否禁止滑动 */
	private boolean disableScroll = false;
	
	public ViewPagerCompat(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @Description: 判断是否需要滑动分页
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent arg0) {
		// Not intercepting leaves every touch to the child views.
		if (disableScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(arg0);
	}
	
	/*
	 * 仅处理左右方向
	 * @see android.support.v4.view.ViewPager#arrowScroll(int)
	 */
	@Override
	public boolean arrowScroll(final int direction) {
		if (disableScroll) {
			return false;
		}
		
		// Up, down and other focus directions return false without moving.
		if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
			return super.arrowScroll(direction);
		}
		
		return false;
	}

	/**
	 * 忽略父类触摸处理中抛出的异常
	 * @see android.support.v4.view.ViewPager#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// Stays false when the superclass throws, so the event is reported as not handled.
		boolean retVal = false;
		try {
			retVal = super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		return retVal;
	}
}
