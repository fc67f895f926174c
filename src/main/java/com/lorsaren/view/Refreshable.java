package com.lorsaren.view;

/**
 * 可刷新对象。
 * 
 */
public interface Refreshable {
	/**
	 * 刷新对象。
	 */
	public void refresh();
}
