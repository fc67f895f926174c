/*
 * Turns touch events into scroll callbacks for a wheel-style view. Drags go to the ScrollListener
 * directly on ACTION_MOVE, while flings and scrollBy drive the Scroller, whose steps
 * ScrollMessageHandler reports through messages on handler. A scroll ends with onTouchScrollEnd
 * and then an idle message that leads to onFinished. The started flag makes onStarted and
 * onFinished fire once per scroll.
 */
package com.lorsaren.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * 对WheelView的touch支持. 封装了内置的滚动逻辑
 */
final class TouchScroller {

	private Context context;
	/** 滚动时发送消息 */
	private final int scrollMessage = 0;
	/** 空闲时发送消息 */
	private final int idleMessage = 1;
	private float lastTouchY;
	/** 滚动中标志 */
	private boolean started;

	/** 滚动监听器 */
	ScrollListener listener;
	/** 处理消息 */
	Handler handler = new ScrollMessageHandler(this);

	/** 滚动器 */
	Scroller scroller;
	/** 上次滚动记录 */
	int lastY;

	/** 手势检测 */
	private GestureDetector gestureDetector;

	/**
	 * 构造器 创建手势检测器和滚动器并保存监听器.
	 * @param context 上下文
	 * @param cl 滚动监听器
	 */
	public TouchScroller(Context context, ScrollListener cl) {
		// gestureListener is declared at the end of the class, but field initializers run before
		// this body, so the detector gets a non-null listener.
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);

		listener = cl;

		this.context = context;
	}

	/**
	 * 发送消息
	 * @param message 滚动类型
	 */
	final void sendMessage(int message) {
		// Clearing both message kinds first means a new message replaces any pending chain instead
		// of running beside it.
		removeMessages();
		handler.sendEmptyMessage(message);
	}

	/**
	 * 删除消息
	 */
	private void removeMessages() {
		handler.removeMessages(scrollMessage);
		handler.removeMessages(idleMessage);
	}

	/**
	 * 滚动结束时调用
	 */
	final void finishScroll() {
		listener.onTouchScrollEnd();
		sendMessage(idleMessage);
	}

	/**
	 * 当滚动开始时调用
	 */
	private void notifyStart() {
		if (!started) {
			started = true;
			listener.onStarted();
		}
	}

	/**
	 * 停止滚动
	 */
	public void stop() {
		scroller.forceFinished(true);
	}

	/**
	 * 按指定距离滚动
	 * @param distance 指定的距离
	 */
	public void scrollBy(int distance) {
		scroller.forceFinished(true);
		lastY = 0;
		// This animates over 400 ms from y 0, matching the reset lastY, so the first step's delta
		// is measured from zero.
		scroller.startScroll(0, 0, 0, distance, 400);
		sendMessage(scrollMessage);
		notifyStart();
	}

	/**
	 * 处理触摸，需要时自动滚动
	 * @param event 指定的事件
	 * @return 是否处理好了
	 */
	public boolean handleTouch(MotionEvent event) {
		boolean handled = true;

		// 记录最后的y坐标.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// A new touch stops any running fling and pending messages so the finger takes over.
			scroller.forceFinished(true);
			removeMessages();
			break;

		case MotionEvent.ACTION_MOVE:
			// 计算调整y
			int yOffset = (int) (event.getY() - lastTouchY);
			if (yOffset != 0) {
				notifyStart();
				listener.onScroll(yOffset);
				lastTouchY = event.getY();
			}
			break;
		}

		// 处理抬起
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == 1) {
			finishScroll();
		}
		// Every event is reported as handled.
		return handled;
	}

	/**
	 * 当滚动结束时调用
	 */
	final void notifyStop() {
		if (started) {
			listener.onFinished();
			started = false;
		}
	}

	/**
	 * 手势监听器,负责滚动惯性
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new FlingListener(this);
}
