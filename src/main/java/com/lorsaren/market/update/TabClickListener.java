/*
 * Click handler for a category tab that finds the tab's position in categoryBar and switches the
 * pager to that page.
 */
package com.lorsaren.market.update;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 每个分类下面的item点击事件
 */
final class TabClickListener implements View.OnClickListener {
	final SymbolNewsPanel holder;
	private final LinearLayout tab;
	
	TabClickListener(SymbolNewsPanel symbolNewsPanel, LinearLayout linearLayout) {
		this.holder = symbolNewsPanel;
		this.tab = linearLayout;
	}

	// 点击修改选项卡和高亮的位置
	@Override
	public final void onClick(View view) {
		int index = -1;
		int count = holder.categoryBar.getChildCount();
		// Tabs are matched by identity; if this tab is not a child of categoryBar, -1 is passed to
		// setCurrentItem.
		for (int i = 0; i < count; i++) {
			if (((LinearLayout) holder.categoryBar.getChildAt(i)) == this.tab) {
				index = i;
			}
		}
		holder.viewPager.setCurrentItem(index);
	}
}
