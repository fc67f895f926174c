/*
 * Turns a fling into an inertial scroll for TouchScroller by starting its Scroller with the fling
 * velocity and posting the scroll message that ScrollMessageHandler steps through.
 */
package com.lorsaren.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势监听器,负责滚动惯性
 *
 */
final 
 class FlingListener extends GestureDetector.SimpleOnGestureListener {
	
	 final TouchScroller owner;
	
	 FlingListener(TouchScroller owner){
		 this.owner=owner;
	 }
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drag movement is already reported by TouchScroller on ACTION_MOVE.
        return true;
    }
	
	@Override
    public
    final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Do scrolling in onFling()
        owner.lastY = 0;
        // Velocity is negated and bounds are unlimited, so the fling is never clipped.
        owner.scroller.fling(0, owner.lastY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
        // 0为滚动消息
        owner.sendMessage(0);
        return true;
    }
}
