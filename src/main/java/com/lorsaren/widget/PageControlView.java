/*
 * Row of page indicator dots tied to a ScrollViewGroup: binding takes the page count from the
 * group's child count, draws one dot per page with the current page focused, and installs a
 * PageControlListener as the group's page-select listener.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zscfandroid_donghangqihuo.R;

/**
* @ClassName: PageControlView
 */
public class PageControlView extends LinearLayout{
	
	/** 
	 * @Fields pageCount 翻页数量
	 */
	private int pageCount;
	private Context context;
	
	public PageControlView(Context context) {
		super(context);
		this.context = context;
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	* @Title: updateIndicators
	* @Description: 绘制翻页指示图标
	* @param selectedIndex 显示哪一页为选中状态 从 0 为首    
	 */
	public final void updateIndicators(int selectedIndex) {
		// Dots are rebuilt from scratch on each call; an index outside 0 to pageCount - 1 leaves
		// every dot unfocused, and pageCount 0 draws none.
		this.removeAllViews();
		for (int i = 0; i < this.pageCount; i++) {
			ImageView imageView = new ImageView(context);
			if (selectedIndex == i) {
				imageView.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageView.setImageResource(R.drawable.page_indicator);
			}
			this.addView(imageView);
		}
	}
	
	/**
	* @Title: bindScrollView
	* @Description: 绑定 ScrollViewGroup 页面，并设定页面数量
	* @param scrollViewGroup 要绑定的页面
	 */
	public final void bindScrollView(ScrollViewGroup scrollViewGroup) {
		// Must be set before updateIndicators, whose loop reads it.
		this.pageCount = scrollViewGroup.getChildCount();
		updateIndicators(scrollViewGroup.getCurrentPage());// 指示图标定位当前页
		scrollViewGroup.setOnPageSelectListener(new PageControlListener(this));
	}

}
