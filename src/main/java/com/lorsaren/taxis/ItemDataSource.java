/*
 * Key and value pair that a list item exposes as plain Objects.
 */
package com.lorsaren.taxis;

/**
 * 列表项数据源
 */
public interface ItemDataSource {
    Object getKey();

    Object getValue();
}
