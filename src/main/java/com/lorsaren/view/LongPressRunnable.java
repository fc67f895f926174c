/*
 * When run, calls onLongClick on its KlineView, passing that same view; the byte tag only picks a
 * constructor.
 */
package com.lorsaren.view;

/**
 * TreadHandler辅助类，隔段时间触发是否执行 长按事件。
 * 
 */
final class LongPressRunnable implements Runnable {
	// 管理类 KlineView
	final KlineView view;

	private LongPressRunnable(KlineView view) {
		this.view = view;
	}

	LongPressRunnable(KlineView view, byte tag) {
		this(view);
	}

	/**
	 * 进行长按事件的相应处理
	 */
	@Override
	public final void run() {
		view.onLongClick(view);
	}
}
