package com.lorsaren.view;

/**
 * 行数提供器。
 * 
 */
public interface RowCountProvider {
	/**
	 * 获取行数。
	 * 
	 * @return
	 */
	public int getRowCount();
}
