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
	 * Runs on the timer's background thread; from then on back and the exit button close the
	 * landscape screen.
	 */
	public final void run()
	{
		LandscapeActivity.markExitRequested(this.activity);
	}
}
