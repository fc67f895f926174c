/*
 * Marks the double click handled under TrendView.lock, updates the TrendView crosshair at its
 * stored offsets, then sets scrollX and scrollY to zero.
 */
package com.lorsaren.view;

/**
 * TreadHandler辅助类，异步刷新走势请求 。
 * 
 */
final class TrendUpdateRunnable implements Runnable {
	// 管理类 TrendView
	final TrendView view;

	private TrendUpdateRunnable(TrendView view) {
		this.view = view;
	}

	TrendUpdateRunnable(TrendView view, byte tag) {
		this(view);
	}

	/**
	 * 异步刷新走势请求
	 */
	@Override
	public final void run() {
		synchronized (TrendView.lock) {
			view.doubleClickHandled = true;
		}
		view.updateCrosshair(view.offsetX, view.offsetY);
		view.scrollX = 0;
		view.scrollY = 0;
	}
}
