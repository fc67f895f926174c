/*
 * Gesture listener each BasePanel creates for itself, holding that panel and answering true to
 * every down event instead of forwarding it along the chain.
 */
package com.lorsaren.market.update;

import android.view.MotionEvent;

/**
 * 基类使用的手势事件监听器
 */
final class PanelGestureListener extends GestureSwipeListener {

    final BasePanel panel;

    private PanelGestureListener(BasePanel panel) {
        this.panel = panel;
    }

    PanelGestureListener(BasePanel panel, byte marker) {
        this(panel);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }
}
