/*
 * Fills the forex quote header with the average, open, high and low prices of a live futures
 * record. The constructor binds four TextViews plus the inherited container and sets the inherited
 * mode to 2. onTaxisData first forwards the record to any sub-panel. It then formats each price as
 * a signed delta against the previous close and passes it through the base class's
 * applyChangeColor before display.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;
import com.game.net.records.FuturesNowData;
import com.zscfandroid_donghangqihuo.R;

/**
 * 外汇报价控件
 *
 *
 */
public final class ForexQuoteView extends TaxisSubPanel {
	/**
	 * 均价文本
	 */
	private TextView averagePriceText = null;

	/**
	 * 开盘价文本
	 */
	private TextView openText = null;

	/**
	 * 最高价文本
	 */
	private TextView maxText = null;

	/**
	 * 最低价文本
	 */
	private TextView minText = null;

	/**
	 * 建构函数
	 * 
	 * @param parentView
	 *            容器控件
	 * @param owner
	 *            所属Activity
	 */
	public ForexQuoteView(View parentView, Activity owner) {
		super(parentView, owner);

		// 初始化界面控件
		this.averagePriceText = (TextView) parentView
				.findViewById(R.id.tvforexAveragerPrice);
		this.openText = (TextView) parentView.findViewById(R.id.tvforexOpen);
		this.maxText = (TextView) parentView.findViewById(R.id.tvforexMax);
		this.minText = (TextView) parentView.findViewById(R.id.tvforexMin);
		this.container = (ViewGroup) parentView
				.findViewById(R.id.forexHeadLayout);

		// 设置当前模式(外汇)
		this.currentMode = 2;
	}

	/**
	 * 更新外汇报价
	 * 
	 * @param nowData
	 *            实时行情数据
	 * @param unit
	 *            交易单位
	 */
	@Override
	public final void onTaxisData(FuturesNowData nowData, short unit, int precise) {
		// 子面板处理
		if (super.subPanel != null) {
			// The record is forwarded before this panel's own fields are set, with the same unit
			// and precise arguments.
			super.subPanel.onTaxisData(nowData, unit, precise);
		}

		// 转换精度
		byte digital = nowData.depthBook.digits;
		// Unlike the futures view, the baseline here is always prevClose; prevSettle is not
		// consulted.
		float preCloseSettlePrice = nowData.prevClose;

		String value = null;
		// 均价
		value = CommonUtils.formatSignedDelta(nowData.settlePrice,
				preCloseSettlePrice, digital);
		// The text shown is whatever applyChangeColor returns, not the raw formatSignedDelta
		// output. The same pattern repeats for each field below.
		value = super.applyChangeColor(this.averagePriceText, value);
		this.averagePriceText.setText(value);

		// 开盘
		value = CommonUtils.formatSignedDelta(nowData.openPrice,
				preCloseSettlePrice, digital);
		value = super.applyChangeColor(this.openText, value);
		this.openText.setText(value);

		// 最高
		value = CommonUtils.formatSignedDelta(nowData.highPrice,
				preCloseSettlePrice, digital);
		value = super.applyChangeColor(this.maxText, value);
		this.maxText.setText(value);

		// 最低
		value = CommonUtils.formatSignedDelta(nowData.lowPrice,
				preCloseSettlePrice, digital);
		value = super.applyChangeColor(this.minText, value);
		this.minText.setText(value);

	}

}
