package com.lorsaren.taxis;

/**
 * 列表项标签
 */
public final class ItemTag {
    /**
     * Stored as an Object; callers cast it to a View.
     */
    public Object view = null;      // 视图引用
    /**
     * Holds the data position, with header views already subtracted.
     */
    public int position = 0;        // 位置
}
