/*
 * Switches NewRegeistActivity between its full list with side bar and a search result list as
 * searchEdit changes. Non-empty text filters searchAdapter and shows the results. Empty text
 * restores the full list and hides the clear button.
 */
package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// 输入搜索文本监听类
final class SearchTextWatcher
	implements TextWatcher
{
	final NewRegeistActivity activity;

	SearchTextWatcher(NewRegeistActivity paramNewRegeistActivity)
	{
		this.activity = paramNewRegeistActivity;
	}

	public final void afterTextChanged(Editable arg1)
	{
	}

	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
		String str = paramCharSequence.toString();
		if (str.length() > 0)
		{
			// setText re-enters onTextChanged with the trimmed text before this call continues. If
			// only spaces were typed, that nested call has already restored the full list, so this
			// call stops.
			if (str.contains(" "))
			{
				str = str.trim();
				this.activity.searchEdit.setText(str);
				this.activity.searchEdit.setSelection(str.length());
				if (str.equals(""))
					return;
			}
			// Until searchAdapter exists and reports isReady, the text is only kept in searchText
			// and no view changes.
			if (this.activity.searchAdapter == null)
			{
				this.activity.searchText = str;
				return;
			}
			if (!this.activity.searchAdapter.isReady())
			{
				this.activity.searchText = str;
				return;
			}
			this.activity.clearButton.setVisibility(View.VISIBLE);
			this.activity.searchListView.setVisibility(View.VISIBLE);
			// 搜索中不显示文字导航栏(隐藏)
			this.activity.sideBar.setVisibility(View.GONE);
			// 隐藏设置列表
			this.activity.listView.setVisibility(View.GONE);
			// Filter.filter runs asynchronously, so the results may appear after this method
			// returns.
			this.activity.searchAdapter.getFilter().filter(str);
			this.activity.searchListView.setAdapter(this.activity.searchAdapter);
			return;
		}
		/**
		 * 未传入text时,
		 * 设置文字导航栏(显示)
		 * 设置清除搜索按钮(隐藏)
		 * 设置商品列表(显示)
		 * 设置搜索结果列表(隐藏)
		 */
		this.activity.sideBar.setVisibility(View.VISIBLE);
		this.activity.clearButton.setVisibility(View.GONE);
		this.activity.sideBar.setVisibility(View.VISIBLE);
		this.activity.listView.setVisibility(View.VISIBLE);
		this.activity.searchListView.setVisibility(View.GONE);
	}
}
