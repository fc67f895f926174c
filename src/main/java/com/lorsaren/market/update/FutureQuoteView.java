/*
 * Fills the futures quote header from a live futures record: prices, volumes, volume ratio and two
 * order-book figures. The constructor binds twelve TextViews plus the inherited container and sets
 * the inherited mode to 1. onTaxisData computes one baseline price, forwards the record to any
 * sub-panel, then writes each field, most of them through the base class's applyChangeColor. The
 * order-book sums are computed twice: once for the bid/ask ratio, and once, skipping null levels,
 * for the bid-minus-ask difference.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;
import com.game.net.records.FuturesNowData;
import com.zscfandroid_donghangqihuo.R;

public final class FutureQuoteView extends TaxisSubPanel {
	// {{-----------证券行情---------
	// 指盘相关------------------------
	private TextView appointText = null; // 委盘
	private TextView averagePriceText = null; // 均价
	private TextView totalHandText = null; // 总手
	private TextView openQuotationText = null;// 开盘
	private TextView reQuantityText = null;// 量比
	private TextView outerTrayText = null; // 外盘

	private TextView poorComText = null;// 委差

	private TextView harYesText = null; // 昨收
	private TextView nowHandText = null; // 现手
	private TextView maxText = null; // 最高
	private TextView minText = null; // 最低
	private TextView innerTrayText = null;// 内盘

	/**
	 * 构造函数
	 * 
	 * @param parentView
	 *            容器控件
	 * @param owner
	 *            所属Activity
	 */
	public FutureQuoteView(View parentView, Activity owner) {
		super(parentView, owner);

		// 初始化界面控件
		this.appointText = (TextView) parentView
				.findViewById(R.id.tvfutureAppoint); // 委盘
		this.averagePriceText = (TextView) parentView
				.findViewById(R.id.tvfutureAveragerPrice); // 均价
		this.totalHandText = (TextView) parentView
				.findViewById(R.id.tvfutureTotalHand); // 总手
		this.openQuotationText = (TextView) parentView
				.findViewById(R.id.tvfutureOpenQuotation);// 开盘
		this.reQuantityText = (TextView) parentView
				.findViewById(R.id.tvfutureReQuantity);// 量比
		this.outerTrayText = (TextView) parentView
				.findViewById(R.id.tvfutureOuterTray); // 外盘

		this.poorComText = (TextView) parentView
				.findViewById(R.id.tvfuturePoorCom);// 委差

		this.harYesText = (TextView) parentView.findViewById(R.id.tvfutureHarYes); // 昨收
		this.nowHandText = (TextView) parentView
				.findViewById(R.id.tvfutureNowHand); // 现手
		this.maxText = (TextView) parentView.findViewById(R.id.tvfutureMax); // 最高
		this.minText = (TextView) parentView.findViewById(R.id.tvfutureMin); // 最低
		this.innerTrayText = (TextView) parentView
				.findViewById(R.id.tvfutureInnerTray);// 内盘

		this.container = (ViewGroup) parentView
				.findViewById(R.id.futrueHeadLayout);

		// 设置当前模式(期货)
		this.currentMode = 1;
	}

	@Override
	public final void onTaxisData(FuturesNowData nowData, short unit, int precise) {
		byte digital = nowData.depthBook.digits;

		// This is the baseline for every signed delta. It is prevSettle unless that is exactly 0f,
		// in which case prevClose is used; for example, prevSettle 0 and prevClose 3520 give 3520.
		float preCloseSettlePrice = (nowData.prevSettle == 0f ? nowData.prevClose
				: nowData.prevSettle);

		// 对子面板进行处理
		if (super.subPanel != null) {
			super.subPanel.onTaxisData(nowData, unit, precise);
		}

		String value = null;

		// 均价
		value = CommonUtils.formatSignedDelta(nowData.settlePrice,
				preCloseSettlePrice, digital);
		value = super.applyChangeColor(this.averagePriceText, value);
		this.averagePriceText.setText(value);

		// 昨收
		value = CommonUtils.formatSignedDelta(preCloseSettlePrice,
				preCloseSettlePrice, digital);
		// The previous-close field passes the baseline to formatSignedDelta as both the value and
		// the reference.
		value = super.applyChangeColor(this.harYesText, value);
		this.harYesText.setText(value);

		// 总手
		value = String.valueOf(nowData.totalHand);
		// A zero total volume is shown as " -" rather than 0, always in yellow.
		if (value.equals("0")) {
			value = " -";
		}
		this.totalHandText.setTextColor(android.graphics.Color.YELLOW);
		this.totalHandText.setText(value);
		
		// 现手(只设置颜色,显示原值)
		value = CommonUtils.formatLargeNumber(nowData.currentHand, 0, true,
				unit);
		// The current volume is formatted with the trade unit, and an exact "0" result becomes "
		// -".
		if (value.equals("0")) {
			value = " -";
		}
		super.applyChangeColor(this.nowHandText, value);
		this.nowHandText.setText(value);
		
		// 开盘
		value = CommonUtils.formatSignedDelta(nowData.openPrice,
				preCloseSettlePrice, digital);
		value = super.applyChangeColor(this.openQuotationText, value);
		this.openQuotationText.setText(value);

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

		// 内盘
		value = "-" + String.valueOf((long) nowData.innerVolume);
		// Inner volume is truncated to long and prefixed "-"; outer volume below gets "+". A zero
		// volume on either side shows " -", and innerVolume 12.7 gives "-12".
		if (value.equals("-" + "0")) {
			value = " -";
		}
		value = super.applyChangeColor(this.innerTrayText, value);
		this.innerTrayText.setText(value);

		// 外盘
		value = "+" + String.valueOf((long) nowData.outerVolume);
		if (value.equals("+" + "0")) {
			value = " -";
		}
		value = super.applyChangeColor(this.outerTrayText, value);
		this.outerTrayText.setText(value);

		// 量比
		value = (nowData.volumeRatio > 1f ? "+"
				: (nowData.volumeRatio == 1f ? " " : "-"))
				+ CommonUtils.formatFloat(nowData.volumeRatio, 2);
		// The sign comes from comparing the ratio to 1: 1.5 gets "+", exactly 1 gets a space, and
		// anything lower gets "-". Only a formatted "-0.00" is turned into " -".
		if (value.equals("-" + "0.00")) {
			value = " -";
		}
		value = super.applyChangeColor(this.reQuantityText, value);
		this.reQuantityText.setText(value);

		// These sum the volume over the first bidCount and askCount levels, then divide each by
		// unit with long division. So unit must be non-zero whenever a side has levels; bid
		// volumes 150 and 100 with unit 100 give 2.
		long bidSumAmount = 0L, askSumAmount = 0L; // 五档买卖量之和
		String appoint; // 委盘
		if (nowData.bidCount != 0) {
			for (int i = 0; i < nowData.bidCount; i++) {
				bidSumAmount = bidSumAmount + nowData.bidLevels[i].volume;
			}
			bidSumAmount = bidSumAmount / unit;
		}
		if (nowData.askCount != 0) {
			for (int i = 0; i < nowData.askCount; i++) {
				askSumAmount = askSumAmount + nowData.askLevels[i].volume;
			}
			askSumAmount = askSumAmount / unit;
		}

		// 计算委盘
		if (" -".equals("") && bidSumAmount == 0L
				&& askSumAmount == 0L) {
			value = " -";
		} else {
			// Worked example for the ratio: bid 300 and ask 100 give difference 200 and total 400,
			// so (200/400)*100 = 50, formatted to two digits and prefixed "+". Equal sides give "
			// 0.00". A zero total gives appoint " -", but that branch also yields " 0.00".
			double difference = bidSumAmount - askSumAmount;
			double total = bidSumAmount + askSumAmount;
			appoint = total != 0.0 ? CommonUtils.formatFloat(
					(float) (difference / total) * 100.0f, 2) : " -";
			value = " -".equals("")
					&& bidSumAmount == 0L && askSumAmount == 0L ? " -"
					: ((int) (bidSumAmount - askSumAmount) > 0 ? "+" + appoint
							: ((int) (bidSumAmount - askSumAmount) < 0 ? "-"
									+ appoint
									: " 0.00"));
		}
		value = super.applyChangeColor(this.appointText, value);
		// A bare "-" from applyChangeColor is shown as "0.00%"; any other value gets a "%" suffix.
		this.appointText.setText("-".equals(value) ? "0.00" + "%" : value + "%");

		// 委差
		bidSumAmount = 0L;
		if (nowData.bidCount != 0) {
			for (int i = 0; i < nowData.bidCount; i++) {
				if (nowData.bidLevels[i] == null) {
				} else
					bidSumAmount += nowData.bidLevels[i].volume;
			}

			bidSumAmount /= unit;
		}

		askSumAmount = 0L;
		if (nowData.askCount != 0) {
			for (int i = 0; i < nowData.askCount; i++) {
				if (nowData.askLevels[i] == null) {
				} else
					askSumAmount += nowData.askLevels[i].volume;
			}
			askSumAmount /= unit;
		}

		if (" -".equals("") && bidSumAmount == 0L
				&& askSumAmount == 0L) {
			value = " -";
		} else {
			value = Integer.toString((int) (bidSumAmount - askSumAmount));
		}

		if (" -".equals("") && bidSumAmount == 0L
				&& askSumAmount == 0L) {
			value = " -";
		} else {
			// A positive difference is prefixed "+", so bid 300 and ask 100 give "+200". A zero
			// difference gives " 0".
			value = (int) (bidSumAmount - askSumAmount) > 0 ? "+"
					+ value
					: ((int) (bidSumAmount - askSumAmount) < 0 ? "-"
							+ value
							: " " + "0");
		}
		value = super.applyChangeColor(this.poorComText, value);
		// As with the ratio field, a bare "-" is displayed as "0".
		this.poorComText.setText("-".equals(value) ? "0" : value);
	}
}
