package com.lorsaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
* @ClassName: ScrollViewGroup
 */
public class ScrollViewGroup extends ViewGroup {

	private Scroller 	scroller;
	private GestureDetector gestureDetector;//用来进行手势识别，获取滑动
	int currentPage ;//当前翻页位置值标记
	boolean snapEnabled = true;
	boolean suppressSnap;//抑制翻页事件
	private PageChangeListener 	pageSelectListener;
	private PageSelectListener	pageChangeListener;
	
	public ScrollViewGroup(Context context) {
		super(context);
		initScroller(context);
	}
	
	public ScrollViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	public ScrollViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}
    
	/**
	* @Title: initScroller
	* @Description: 初始化变量、手势监听
	* @param context 上下文
	 */
	private void initScroller(final Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(new ScrollGestureListener(this, context));
	}

	/**
	 * Clears snapEnabled when a scroll gesture starts.
	 */
	final void beginScroll() {
		snapEnabled = false;
	}

	/**
	 * Sets suppressSnap so the next ACTION_UP does not snap to a page.
	 */
	final void beginFling() {
		suppressSnap = true;
	}
	
	/**
	* @Title: getCurrentPage
	* @Description: 获取当前翻页值
	* @return 当前页
	 */
	public final int getCurrentPage() {
		return currentPage;
	}
	
	/**
	* @Title: setCurrentPage
	* @Description: 设定翻页至某页
	* @param page 目标页
	 */
	public final void setCurrentPage(final int page) {
		// Focus is cleared only when it is on the page being left.
		if (getFocusedChild() != null && page != currentPage
				&& getFocusedChild() == getChildAt(currentPage)) {
			//清除当前页的焦点
			getFocusedChild().clearFocus();
		}
		final int childDestX = getWidth() * page - getScrollX();//需要滑动的距离
		// Duration is twice the distance in ms, e.g. 540 px gives 1080 ms; zero distance gives no
		// animation.
		scroller.startScroll(getScrollX(), 0, childDestX, 0, Math.abs(childDestX) * 2);//滚动时长为距离的2倍
		invalidate();
		// The page is stored and listeners run at once, before the scroll animation ends.
		currentPage = page;
		if(null != pageSelectListener) {
			pageSelectListener.onPageChanged(currentPage);
		}
		if(null != pageChangeListener) {
			pageChangeListener.onPageSelected(currentPage);
		}
	}
	
	/**
	* @Title: setOnPageSelectListener
	* @Description: 选中页面监听器
	* @param listener 监听器
	 */
	public final void setOnPageSelectListener(PageChangeListener listener) {
		pageSelectListener = listener;
	}
	
	/**
	* @Title: setOnPageChangeListener
	* @Description: 修改页面监听器
	* @param listener 监听器
	 */
	public final void setOnPageChangeListener(PageSelectListener listener) {
		pageChangeListener = listener;
	}
	
	/*
	 * (non-Javadoc)   
	 * @see android.view.View#computeScroll()
	 */  
	@Override
	public void computeScroll(){
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(),0);
		 	postInvalidate();
		}
	}
	
	/*
	 * (non-Javadoc)   
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */  
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = this.getChildAt(i);
			
			child.setVisibility(View.VISIBLE);
			// Each child gets this group's width and height as exact MeasureSpecs.
			child.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
			// Children sit side by side, one group width each, so page n starts at n × width.
			child.layout(0 + getWidth() * i, 0, getWidth() + getWidth() * i, getHeight());
		}
	}
	
	/*
	 * (non-Javadoc)   
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */  
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);// 交给手势识别
		
		switch (ev.getAction()) {
		
		case MotionEvent.ACTION_UP:// 抬起事件
			if (!suppressSnap) {// 允许翻页
				// Snaps to the nearest page, e.g. width 480 and scrollX 700 gives (700 + 240) /
				// 480 = page 1. No upper bound is applied to the result.
				setCurrentPage((getScrollX() + (getWidth() / 2)) / getWidth());// 触摸后松开时，翻页至最近的页
			}
			snapEnabled = true;
			suppressSnap = false;
			break;
		}
		// Always true, so this group takes the whole gesture.
		return true;
	}
	
}
