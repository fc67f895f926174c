package com.lorsaren.view;

/**
 * 视图滚动状态侦听器。
 * 
 */
public interface ScrollStateListener {

	/**
	 * 判断页面是否可向左切换。
	 * 
	 * @return
	 */
	public boolean canScrollLeft();

	/**
	 * 判断页面是否可向右切换。
	 * 
	 * @return
	 */
	public boolean canScrollRight();

}
