package com.lorsaren.taxis;

/**
 * 刷新状态枚举
 */
enum RefreshState {
    /**
     * The idle state, and the only one in which item callbacks are delivered.
     */
    PULL_TO_REFRESH,    // 下拉刷新
    RELEASE_TO_REFRESH, // 释放刷新
    REFRESHING          // 正在刷新
}
