/*
 * Clicking closes the SlidingBlockSetUp screen through finish and calls nothing else on it.
 */
package com.lorsaren.market;

import android.view.View;

// 点击后关闭当前页面
final class FinishClickListener2
	implements View.OnClickListener
{
	final SlidingBlockSetUp activity;
	
	FinishClickListener2(SlidingBlockSetUp paramSlidingBlockSetUp)
	{
		this.activity = paramSlidingBlockSetUp;
	}

	public final void onClick(View paramView)
	{
		this.activity.finish();
	}
}
