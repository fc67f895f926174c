package com.lorsaren.taxis;

/**
 * 下拉刷新与加载更多的回调. Both run on a worker thread; the object returned is kept on the list
 * for the UI thread to pick up once the step finishes.
 */
public interface RefreshCallback {
    /** 下拉刷新 */
    Object onPullRefresh();

    /** 加载更多 */
    Object onLoadMore();
}
