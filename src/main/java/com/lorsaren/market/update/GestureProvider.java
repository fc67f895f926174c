package com.lorsaren.market.update;

/**
 * 手势事件监听器提供接口。
 */
public interface GestureProvider {
    
    /**
     * 返回实现的手势事件监听器。
     * @return GestureSwipeListener
     */
    GestureSwipeListener getGestureListener();
}
