/*
 * Runnable that redraws the warning list page by calling showMyListPage on the owning activity.
 */
package com.lorsaren.market.warning;

/**
 * 用于刷新行情提醒列表页
 * 
 */
final class WarningRefreshRunnable implements Runnable
{
	final QuoteEarlyWarning	warning;

	WarningRefreshRunnable( QuoteEarlyWarning warning )
	{
		this.warning = warning;
	}

	@Override
	public final void run()
	{
		warning.showMyListPage();
	}

}
