package com.lorsaren.market.update;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;

/**
 * 處理按鈕事件
 */
final class ButtonClickListener implements View.OnClickListener
{
	/** 按鈕面板 */
	final TrendKlineButtonBar owner;

	/**
	 * 构造函数
	 * 
	 * @param panel
	 *            按钮面板
	 */
	ButtonClickListener(TrendKlineButtonBar panel)
	{
		this.owner = panel;
	}

	@Override
	public final void onClick(android.view.View v)
	{
		// Dispatch is by resource id; clicks from any other view fall through and do nothing.
		switch (v.getId())
		{
			// callback may be null. Each case checks it, so clicks made before a handler is
			// set are dropped.
			case R.id.trend_kline_selfselectbtn :
				// 调用程序自选
				if (this.owner.callback != null)
				{
					this.owner.callback.onPageError();
				}
				break;

			case R.id.trend_kline_buy_btn :
				// 调用程序买
				if (this.owner.callback != null)
				{
					this.owner.callback.onRefreshStart();
				}
				break;

			case R.id.trend_kline_sell_btn :
				// 调用程序卖
				if (this.owner.callback != null)
				{
					this.owner.callback.onRefreshEnd();
				}
				break;

			case R.id.trend_kline_warning_btn :
				// 调用程序预警
				if (this.owner.callback != null)
				{
					this.owner.callback.onDataChanged();
				}
				break;

			case R.id.trend_kline_condition_order_btn :
				// 调用程序条件单
				if (this.owner.callback != null)
				{
					this.owner.callback.onPageLoaded();
				}
				break;
		}

	}
}
