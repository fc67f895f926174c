/*
 * Turns gesture-detector callbacks into horizontal paging of a ScrollViewGroup. Drags scroll its
 * content by the drag distance, and fast horizontal flings move one page back or forward. Both
 * paths call beginScroll first, and flings also call beginFling before setting the new page.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自定义手势控制类，负责子View的滚动
 * 手势里最重要的方法是onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)，
 * e1 是手指按下去触发的事件，e2是到达当前状态的滚动事件，distanceX和distanceY是相对于上次滚动的事件距离。
 * 这是GestureDetector的关键参数。
 *
 */
final class ScrollGestureListener implements android.view.GestureDetector.OnGestureListener{
	final ScrollViewGroup group;
	private final Context context;
    ScrollGestureListener(ScrollViewGroup scrollViewGroup, Context ownerContext)
    {
        group = scrollViewGroup;
        context = ownerContext;
    }

	 /**
	  * 按下时的手势
	  */
	@Override
	public final boolean onDown(MotionEvent e1) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling must beat the platform minimum velocity and also a third of the width, computed
		// in integers: 1080 pixels gives 360.
		if (Math.abs(velocityX) > (float) ViewConfiguration.get(context)
				.getScaledMinimumFlingVelocity()) {
			// A rightward fling goes back one page, but only when not already on page 0.
			if (velocityX > (float) (group.getWidth() / 3) && group.currentPage > 0) {
				group.beginScroll();
				group.beginFling();
				group.setCurrentPage(-1 + group.currentPage);
			} else if (velocityX < -(float) (group.getWidth() / 3)) {
				group.beginScroll();
				group.beginFling();
				group.setCurrentPage(1 + group.currentPage);
			}
		}
		return true;// 设置返回true当事件被处理完后不走到下个消息队列，相当于拿处理了该消息类似“消化”了
	}

	@Override
	public final void onLongPress(MotionEvent e1) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX,
			float distanceY) {
		group.beginScroll();
		// Dragging left scrolls forward while currentPage is below the child count; dragging right
		// scrolls back only while scrollX is above 0.
		if (distanceX > 0.0F && group.currentPage < group.getChildCount()
				|| distanceX < 0.0F && group.getScrollX() > 0)
			group.scrollBy((int) distanceX, 0);
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e1) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e1) {
		return false;
	}
}
