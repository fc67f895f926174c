/*
 * Wires five trade-action buttons (self-select, buy, sell, warning, condition order) to one shared
 * ButtonClickListener and lets callers enable or disable each by number. The listener holds this
 * bar. On a click it picks a method on the bar's callback by the clicked view's id, and does
 * nothing while no callback is set.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.zscfandroid_donghangqihuo.R;

/**
 * 五档行情分时图与分时图之间的按钮
 *
 *
 */
public final class TrendKlineButtonBar extends BasePanel
{
	/** 买按钮 */
	private Button buyButton = null;
	/** 卖按钮 */
	private Button sellButton = null;
	/** 止损按钮 */
	private Button warningButton = null;
	/** 条件单按钮 **/
	private Button conditionOrderButton = null;
	/** 自选按钮 **/
	private Button selfSelectButton = null;

	/** 按钮事件侦听器 */
	private final View.OnClickListener clickListener = new ButtonClickListener(this);

	/**
	 * 構造函數
	 *
	 * @param parentView
	 */
	public TrendKlineButtonBar(View parentView, Activity owner)
	{
		super(parentView, owner);

		this.buyButton = (Button) parentView.findViewById( R.id.trend_kline_buy_btn );
		this.sellButton = (Button) parentView.findViewById( R.id.trend_kline_sell_btn );
		this.warningButton = (Button) parentView.findViewById( R.id.trend_kline_warning_btn );
		this.conditionOrderButton = (Button) parentView.findViewById( R.id.trend_kline_condition_order_btn );
		this.selfSelectButton = (Button)parentView.findViewById( R.id.trend_kline_selfselectbtn );

		// All five buttons share one listener instance, which tells them apart by view id. A
		// button whose id has no case in ButtonClickListener would do nothing when clicked.
		this.buyButton.setOnClickListener( this.clickListener );
		this.sellButton.setOnClickListener( this.clickListener );
		this.warningButton.setOnClickListener( this.clickListener );
		this.conditionOrderButton.setOnClickListener( this.clickListener );
		this.selfSelectButton.setOnClickListener( this.clickListener );

	}

	/**
	 * 根據傳入的按鈕編號,設定按鈕是否可用
	 * 
	 * @param btnNo
	 *            按鈕編號,1為自選,2為買按鈕,3為賣按鈕,4為止損單,5為條件單
	 * @param enable
	 *            是否允許點擊,true為可以,false為不可點擊
	 */
	public final void setButtonEnabled(int btnNo, boolean enable)
	{
		// Numbers 1 to 5 map to self-select, buy, sell, warning and condition order; any other
		// number is ignored without error.
		switch (btnNo)
		{
			case 1:
				this.selfSelectButton.setEnabled( enable );
				break;
			case 2:
				this.buyButton.setEnabled( enable );
				break;
			case 3:
				this.sellButton.setEnabled( enable );
				break;
			case 4:
				this.warningButton.setEnabled( enable );
				break;
			case 5:
				this.conditionOrderButton.setEnabled( enable );
				break;
		}
	}
}
