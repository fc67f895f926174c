/*
 * Clicking empties the activity's searchEdit field, which fires that field's text watchers with
 * empty text.
 */
package com.lorsaren.market;

import android.view.View;

// 清除搜索框内容监听类
final class ClearTextClickListener
	implements View.OnClickListener
{
	final NewRegeistActivity activity;

	ClearTextClickListener(NewRegeistActivity paramNewRegeistActivity)
	{
		this.activity = paramNewRegeistActivity;
	}

	public final void onClick(View paramView)
	{
		this.activity.searchEdit.setText("");
	}
}
