package com.lorsaren.market.update;

/**
 * 滑动计算结果: the offsets, their absolute values and length of a swipe, and the sines of the
 * allowed angle limits, as filled by GestureSwipeListener.computeSwipe.
 */
public final class TouchResult {
    public float dx;
    public float dy;
    public float absDx;
    public float absDy;
    public float distance;
    /**
     * Sines lie in [-1, 1]; a 30 degree limit is 0.5.
     */
    public double minSin;
    public double maxSin;
}
