/*
 * Restyles the category tabs when the pager changes page. It resets every tab, highlights the
 * selected one and scrolls the tab strip toward it. It then shows the left and right arrow hints
 * according to how far the strip is scrolled. Only onPageSelected does any work.
 */
package com.lorsaren.market.update;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;

/**
 * ViewPager的切换页签监听
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final SymbolNewsPanel holder;
	
	TabPageChangeListener(SymbolNewsPanel symbolNewsPanel) {
		this.holder = symbolNewsPanel;
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	@Override
	public final void onPageScrolled(int i, float f, int i2) {
	}

	// 判断点击的是哪个分类，底层样式发生修改，文字和高亮的颜色
	@Override
	public final void onPageSelected(int i) {
		// Every tab is reset first so that only the selected one ends up highlighted; the selected
		// tab's background keeps the reset color.
		int count = holder.categoryBar.getChildCount();
		for (int index = 0; index < count; index++) {
			TextView categoryText;
			TextView highlightBar;
			LinearLayout linearLayout = (LinearLayout) holder.categoryBar
					.getChildAt(index);
			categoryText = ((TextView) linearLayout
					.findViewById(R.id.category_text));
			highlightBar = ((TextView) linearLayout
					.findViewById(R.id.height_light_bar));
			categoryText.setBackgroundColor(Color.parseColor("#2b2b2b"));
			categoryText.setTextColor(Color.WHITE);
			highlightBar.setVisibility(View.INVISIBLE);
		}
		TextView categoryText;
		TextView highlightBar;
		View childAt = holder.categoryBar.getChildAt(i);
		// An index with no matching tab skips the highlighting, the scrolling and the arrow hints.
		if (childAt != null) {
			categoryText = ((TextView) childAt.findViewById(R.id.category_text));
			highlightBar = ((TextView) childAt.findViewById(R.id.height_light_bar));
			categoryText.setTextColor(holder.activity2.getResources().getColor(
					R.color.notice_button_bg));
			highlightBar.setVisibility(View.VISIBLE);
			// 滚动到 childAt.getLeft() - childAt.getWidth() 的位置
			holder.categoryScrollView.scrollTo(childAt.getLeft()
					- childAt.getWidth(), 0);
			// The arrow check reads the scroll position after scrollTo. The furthest position is
			// barWidth - scrollWidth, for example 1000 - 400 = 600. At scrollX 0 only the right
			// hint shows, between 0 and 600 both show, and at exactly 600 only the left one does.
			// Any other value leaves the hints as they were.
			int scrollWidth = holder.categoryScrollView.getWidth();
			int barWidth = holder.categoryBar.getWidth();
			/**
			 * 滑动的位置是最右边，被遮住
			 */
			if (holder.categoryScrollView.getScrollX() == 0) {
				holder.rightPoint.setVisibility(View.VISIBLE);
				holder.leftPoint.setVisibility(View.INVISIBLE);
			} else if (holder.categoryScrollView.getScrollX() < barWidth
					- scrollWidth && holder.categoryScrollView.getScrollX() > 0) {
				holder.rightPoint.setVisibility(View.VISIBLE);
				holder.leftPoint.setVisibility(View.VISIBLE);
			
			/**
			 * 滑动的位置是最左边，被遮住
			 */
			} else {
				if (holder.categoryScrollView.getScrollX() == barWidth - scrollWidth) {
					holder.rightPoint.setVisibility(View.INVISIBLE);
					holder.leftPoint.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
