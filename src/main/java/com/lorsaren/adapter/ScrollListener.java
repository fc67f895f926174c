package com.lorsaren.adapter;

/**
 * Callbacks of TouchScroller to the wheel it drives.
 */
interface ScrollListener {
	/** Scroll by the given distance in pixels; positive moves the items down. */
	void onScroll(int distance);

	/** A touch scroll or fling has started. */
	void onStarted();

	/** Scrolling has come to rest. */
	void onFinished();

	/** The finger left the wheel without a fling; the wheel may snap to a whole item. */
	void onTouchScrollEnd();
}
