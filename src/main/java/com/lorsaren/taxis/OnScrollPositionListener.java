/*
 * Callback that takes a visible start and end position of the list.
 */
package com.lorsaren.taxis;

/**
 * 滚动位置监听器
 */
public interface OnScrollPositionListener {
    void onScroll(int visibleStart, int visibleEnd);
}
