package com.lorsaren.view;

/**
 * 视图回调处理方法。
 * 
 */
public interface ViewCallback {
	/**
	 * 当View组件需要主动执行数据加载时，会调用此方法进行回调处理。
	 */
	public void onAction();
}
