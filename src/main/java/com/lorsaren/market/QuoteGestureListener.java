/*
 * Maps horizontal swipes on the quote screen to view changes: a left swipe shows the trend view
 * and a right swipe the K-line view, the same actions as quote buttons 2 and 3. Each handler then
 * returns the base class's result.
 */
package com.lorsaren.market;

import android.view.MotionEvent;

import com.lorsaren.market.update.GestureSwipeListener;

final class QuoteGestureListener extends GestureSwipeListener {
    final TestQuoteActivity activity;

    QuoteGestureListener(TestQuoteActivity paramTestQuoteActivity) {
        this.activity = paramTestQuoteActivity;
    }

    @Override
    public final boolean onSwipeLeft(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2, float paramFloat3, double paramDouble) {
        this.activity.showTrend(true);
        return super.onSwipeLeft(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2, paramFloat3, paramDouble);
    }

    @Override
    public final boolean onSwipeRight(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2, float paramFloat3, double paramDouble) {
        this.activity.showKLine();
        return super.onSwipeRight(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2, paramFloat3, paramDouble);
    }

    @Override
    public final boolean onDown(MotionEvent paramMotionEvent) {
        // Returns true for every down event, so the touch sequence counts as handled from its
        // start.
        return true;
    }
}
