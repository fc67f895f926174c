package com.lorsaren.market;

import java.util.TimerTask;

// 横屏自动刷新任务
final class LandscapeRefreshTask extends TimerTask
{
	final LandscapeActivity activity;

	LandscapeRefreshTask(LandscapeActivity paramLandscapeActivity)
	{
		this.activity = paramLandscapeActivity;
	}

	/**
	 * Runs on the timer's background thread, so refreshData is entered off the UI thread.
	 */
	public final void run()
	{
		LandscapeActivity.refreshData(this.activity);
	}
}
