/*
 * Sets NewRegeistActivity's letterHint to GONE when run. The byte argument of the package
 * constructor is ignored; that constructor only delegates to the private one.
 */
package com.lorsaren.market;

import android.view.View;

// 隐藏字母提示
final class HideViewRunnable
	implements Runnable
{
	final NewRegeistActivity activity;
	
	private HideViewRunnable(NewRegeistActivity paramNewRegeistActivity)
	{
		this.activity = paramNewRegeistActivity;
	}

	HideViewRunnable(NewRegeistActivity paramNewRegeistActivity, byte paramByte)
	{
		this(paramNewRegeistActivity);
	}

	public final void run()
	{
		this.activity.letterHint.setVisibility(View.GONE);
	}
}
