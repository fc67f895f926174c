/*
 * Gesture callbacks for HorizontialListView. Down and fling are handed to the view. A scroll adds
 * the finger's horizontal distance to nextX and requests layout. Taps and long presses hit-test
 * the visible children and report the adapter position and item id to the view's listeners.
 */
package com.lorsaren.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontialListView listView;

    ListGestureListener(HorizontialListView view) {
        this.listView = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return this.listView.handleDown();
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the horizontal velocity is passed on; velocityY and both events are ignored.
        return this.listView.handleFling(velocityX);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (this.listView) {
            HorizontialListView listView = this.listView;
            // distanceX is the previous X minus the current X, so dragging left grows nextX; the
            // cast drops fractions of a pixel.
            listView.nextX += (int) distanceX;
        }
        this.listView.requestLayout();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        Rect viewRect = new Rect();
        int childCount = this.listView.getChildCount();
        int i = 0;
        while (i < childCount) {
            View item = this.listView.getChildAt(i);
            viewRect.set(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
            if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                if (this.listView.onItemLongClickListener != null) {
                    // The adapter position is leftViewIndex + 1 + child index, e.g. leftViewIndex
                    // 4 and the third child (i = 2) give position 7; the same index is passed to
                    // getItemId.
                    this.listView.onItemLongClickListener.onItemLongClick(this.listView, item, (this.listView.leftViewIndex + 1) + i, this.listView.adapter.getItemId(i + (this.listView.leftViewIndex + 1)));
                    return;
                }
                // The first child containing the point ends the search, whether or not a listener
                // is set.
                return;
            }
            i++;
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        Rect viewRect = new Rect();
        int i = 0;
        while (i < this.listView.getChildCount()) {
            View item = this.listView.getChildAt(i);
            viewRect.set(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
            if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                if (this.listView.onItemClickListener != null) {
                    // Click and selection listeners both receive the same position and id, and the
                    // tap is reported as consumed even when no child is hit.
                    this.listView.onItemClickListener.onItemClick(this.listView, item, (this.listView.leftViewIndex + 1) + i, this.listView.adapter.getItemId((this.listView.leftViewIndex + 1) + i));
                }
                if (this.listView.onItemSelectedListener != null) {
                    this.listView.onItemSelectedListener.onItemSelected(this.listView, item, (this.listView.leftViewIndex + 1) + i, this.listView.adapter.getItemId((this.listView.leftViewIndex + 1) + i));
                }
                break;
            } else {
                i++;
            }
        }
        return true;
    }
}
