/*
 * Gesture listener for the message dialog that turns horizontal flings into page changes by moving
 * both currentIndex and the pager. Down, tap and long-press events are left unhandled, and scroll
 * and show-press defer to the base class.
 */
package com.lorsaren.market;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class PageFlingListener extends GestureDetector.SimpleOnGestureListener {
	JQuoteMessageDialog dialog;

	public PageFlingListener(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
	@Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

	@Override
    public final void onLongPress(MotionEvent e) {
    }

	@Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

	@Override
    public final void onShowPress(MotionEvent e) {
        super.onShowPress(e);
    }

	@Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

	@Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

	@Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward swipe of more than 100 px with a horizontal speed over 50 px/s goes forward.
        // For example, a swipe from x 300 to x 150 covers 150 px. No upper limit is checked here.
        if(e1.getX() - e2.getX() > 100f && Math.abs(velocityX) > 50f) {
            ++dialog.currentIndex;
            dialog.msgScrollGroup.setCurrentPage(dialog.currentIndex);
        }
        else if(e2.getX() - e1.getX() > 100f && Math.abs(velocityX) > 50f && dialog.currentIndex > 0) {
            --dialog.currentIndex;
            dialog.msgScrollGroup.setCurrentPage(dialog.currentIndex);
        }

        // Every fling is reported as consumed, including ones too short or slow to turn the page.
        return true;
    }
}
