/*
 * Recognises horizontal flings and passes gestures along a singly linked chain of listeners set
 * through setNextListener. Each default handler forwards to the next listener and returns false
 * where the chain ends, so a subclass overrides only what it handles. onFling measures the move
 * through computeSwipe and turns a long, flat enough horizontal fling into onSwipeLeft or
 * onSwipeRight, which travel the same chain.
 */
package com.lorsaren.market.update;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorsaren.codequery.QueryConfig;

/**
 * 手势滑动事件监听器
 */
public abstract class GestureSwipeListener implements GestureDetector.OnGestureListener {
    
    /**
     * X方向根据屏幕大小计算的最小滑动距离
     */
    public final static float MIN_SWIPE_X = QueryConfig.screenWidth / 6;
    
    /**
     * Y方向根据屏幕大小计算的最小滑动距离
     */
    public final static float MIN_SWIPE_Y = QueryConfig.screenHeight / 6;
    
    
    /**
     * X方向允许的滑动范围
     */
    protected float minSwipeX = MIN_SWIPE_X;
    
    /**
     * Y方向允许的滑动范围
     */
    protected float minSwipeY = MIN_SWIPE_Y;
    
    /**
     * X方向允许的最小角度
     */
    protected double minAngleDeg = 30;
    
    /**
     * Y方向允许的最小角度
     */
    protected double maxAngleDeg = 60;
    
    
    /**
     * 下一个手势事件监听器
     */
    private GestureSwipeListener nextListener = null;
    
    /**
     * 辅助方法中重复使用的实例
     */
    protected final TouchResult swipeResult = new TouchResult();
    
    /**
     * 计算滑动数据，并且保存于swipeResult中
     *
     * @return 滑动参数的TouchResult实例
     */
    protected TouchResult computeSwipe(MotionEvent e1,MotionEvent e2) {
        // Deltas run from the start event to the end event, so a leftward move gives a negative
        // dx.
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        
        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);
        
        float dist = (float)Math.sqrt(absDx * absDx + absDy * absDy);
        
        // The angle limits become sines on each call: the defaults of 30 and 60 degrees give 0.5
        // and about 0.866.
        double minSin = Math.sin(minAngleDeg * Math.PI / 180);
        double maxSin = Math.sin(maxAngleDeg * Math.PI / 180);
        
        // Every value goes into the one shared swipeResult, so each call overwrites the previous
        // result; callers must read it before the next call.
        swipeResult.dx = dx;
        swipeResult.dy = dy;
        
        swipeResult.absDx = absDx;
        swipeResult.absDy = absDy;
        
        swipeResult.distance = dist;
        
        swipeResult.minSin = minSin;
        swipeResult.maxSin = maxSin;
        
        return swipeResult;
    }
    
    /**
     * Holds one successor; calling again replaces it rather than appending.
     */
    public final void setNextListener(GestureSwipeListener listener) {
        nextListener = listener;
    }
    
    /**
     * By default passes the swipe to the next listener, or reports false at the end of the chain.
     */
    public boolean onSwipeLeft(MotionEvent e1,MotionEvent e2,
                float velocityX,float velocityY,float minX,double minAngle) {
        return nextListener == null ? false : nextListener.onSwipeLeft(e1,e2,velocityX,velocityY,minX,minAngle);
    }
    
    public boolean onSwipeRight(MotionEvent e1,MotionEvent e2,
                float velocityX,float velocityY,float minX,double minAngle) {
        return nextListener == null ? false : nextListener.onSwipeRight(e1,e2,velocityX,velocityY,minX,minAngle);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return nextListener == null ? false : nextListener.onDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1,MotionEvent e2,
            float velocityX,float velocityY) {
        // Stays false unless a swipe handler consumes the fling, and is returned as onFling's
        // handled flag.
        boolean stop = false;
        
        TouchResult result = computeSwipe(e1,e2);
        
        float dx = result.dx;
        float dy = result.dy;
        
        float dist = result.distance;
        
        float absDx = result.absDx;
        float absDy = result.absDy;
        
        double minSin = result.minSin;
        double maxSin = result.maxSin;
        
        // A zero-length fling never takes this branch, since 0 > 0 is false.
        if(absDx > absDy) {
            // absDy / dist is the sine of the angle off the horizontal, which must not exceed
            // sin(minAngleDeg).
            if(minSin >= absDy / dist) {
                // E.g. dx = -200 and dy = 50 give dist about 206.2 and a sine near 0.24, under
                // 0.5; with minSwipeX 180 on a 1080-pixel-wide screen, -200 <= -180 calls
                // onSwipeLeft.
                if(dx <= -minSwipeX) {
                    stop = onSwipeLeft(e1,e2,velocityX,velocityY,minSwipeX,minAngleDeg);
                }else if(dx >= minSwipeX) {
                    stop = onSwipeRight(e1,e2,velocityX,velocityY,minSwipeX,minAngleDeg);
                }
            }
        }else {
            if(absDx / dist >= maxSin) {
                if(dy <= -minSwipeY) {
                    GestureSwipeListener listener = this;
                    
                    while(listener.nextListener != null) {
                        listener = listener.nextListener;
                    }
                } else if(dy >= minSwipeY) {
                    GestureSwipeListener listener = this;
                    
                    while(listener.nextListener != null) {
                        listener = listener.nextListener;
                    }
                }
            }
        }
        
        return stop;
    }

    /**
     * Long press and show press return nothing, so they are only relayed when a next listener
     * exists.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if(nextListener != null) {
            nextListener.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY) {
        return nextListener == null ? false : nextListener.onScroll(e1,e2,distanceX,distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if(nextListener != null) {
            nextListener.onShowPress(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return nextListener == null ? false : nextListener.onSingleTapUp(e);
    }
}
