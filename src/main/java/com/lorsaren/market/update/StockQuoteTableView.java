/*
 * Fills a stock-style quote table from one FuturesNowData update: prices, volumes, and five levels
 * of bids and asks. The constructor binds every cell from the layout it is given. onTaxisData
 * first forwards the update to any subPanel, then writes each cell. Prices go through
 * formatSignedDelta against prevClose and then through applyChangeColor. Volumes are divided by s
 * before formatting. precisionOf chooses between turnover and open interest, and between two
 * total-volume formats. Zero or missing values become the " -" placeholder.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.net.records.FuturesNowData;
import com.zscfandroid_donghangqihuo.R;
import app.util.CommonUtils;

/**
 * 行情表格
 */
public final class StockQuoteTableView extends TaxisSubPanel {
	/**
	 * Each field is one cell; names ending in 2 (tvBuy012 to tvSell052) hold level volumes, and
	 * the matching names without it hold level prices.
	 */
	private TextView tvAveragerPrice = null;
	private TextView tvTotalHand = null;
	private TextView tvNowHand = null;
	private TextView tvAmount = null;
	private TextView tvOuterTray = null;
	private TextView tvBuy01 = null;
	private TextView tvBuy02 = null;
	private TextView tvBuy03 = null;
	private TextView tvBuy04 = null;
	private TextView tvBuy05 = null;
	private TextView tvBuy012 = null;
	private TextView tvBuy022 = null;
	private TextView tvBuy032 = null;
	private TextView tvBuy042 = null;
	private TextView tvBuy052 = null;
	private TextView tvHarYesterday = null;
	private TextView tvOpenQuotation = null;
	private TextView tvMaxQuotation = null;
	private TextView tvMinQuotation = null;
	private TextView tvInnerTray = null;
	private TextView tvSell01 = null;
	private TextView tvSell02 = null;
	private TextView tvSell03 = null;
	private TextView tvSell04 = null;
	private TextView tvSell05 = null;
	private TextView tvSell012 = null;
	private TextView tvSell022 = null;
	private TextView tvSell032 = null;
	private TextView tvSell042 = null;
	private TextView tvSell052 = null;

	/**
	 * layoutView must contain every id looked up here; a missing id leaves that field null, and
	 * the first setText on it then fails.
	 */
	public StockQuoteTableView(View layoutView, Activity activity) {
		super(layoutView, activity);
		this.tvAveragerPrice = ((TextView) layoutView.findViewById(R.id.tvAveragerPrice));
		this.tvTotalHand = ((TextView) layoutView.findViewById(R.id.tvTotalHand));
		this.tvNowHand = ((TextView) layoutView.findViewById(R.id.tvNowHand));
		this.tvAmount = ((TextView) layoutView.findViewById(R.id.tvAmount));
		this.tvOuterTray = ((TextView) layoutView.findViewById(R.id.tvOuterTray));
		this.tvBuy01 = ((TextView) layoutView.findViewById(R.id.tvBuy01));
		this.tvBuy02 = ((TextView) layoutView.findViewById(R.id.tvBuy02));
		this.tvBuy03 = ((TextView) layoutView.findViewById(R.id.tvBuy03));
		this.tvBuy04 = ((TextView) layoutView.findViewById(R.id.tvBuy04));
		this.tvBuy05 = ((TextView) layoutView.findViewById(R.id.tvBuy05));
		this.tvBuy012 = ((TextView) layoutView.findViewById(R.id.tvBuy012));
		this.tvBuy022 = ((TextView) layoutView.findViewById(R.id.tvBuy022));
		this.tvBuy032 = ((TextView) layoutView.findViewById(R.id.tvBuy032));
		this.tvBuy042 = ((TextView) layoutView.findViewById(R.id.tvBuy042));
		this.tvBuy052 = ((TextView) layoutView.findViewById(R.id.tvBuy052));
		this.tvHarYesterday = ((TextView) layoutView.findViewById(R.id.tvHarYesterday));
		this.tvOpenQuotation = ((TextView) layoutView.findViewById(R.id.tvOpenQuotation));
		this.tvMaxQuotation = ((TextView) layoutView.findViewById(R.id.tvMaxQuotation));
		this.tvMinQuotation = ((TextView) layoutView.findViewById(R.id.tvMinQuotation));
		this.tvInnerTray = ((TextView) layoutView.findViewById(R.id.tvInnerTray));
		this.tvSell01 = ((TextView) layoutView.findViewById(R.id.tvSell01));
		this.tvSell02 = ((TextView) layoutView.findViewById(R.id.tvSell02));
		this.tvSell03 = ((TextView) layoutView.findViewById(R.id.tvSell03));
		this.tvSell04 = ((TextView) layoutView.findViewById(R.id.tvSell04));
		this.tvSell05 = ((TextView) layoutView.findViewById(R.id.tvSell05));
		this.tvSell012 = ((TextView) layoutView.findViewById(R.id.tvSell012));
		this.tvSell022 = ((TextView) layoutView.findViewById(R.id.tvSell022));
		this.tvSell032 = ((TextView) layoutView.findViewById(R.id.tvSell032));
		this.tvSell042 = ((TextView) layoutView.findViewById(R.id.tvSell042));
		this.tvSell052 = ((TextView) layoutView.findViewById(R.id.tvSell052));
		// Mode 0 (stock) is set after the views are found; precisionOf below decides the layout.
		this.currentMode = 0;
		// container is the stockHeadLayout inside the given layout, stored in a field inherited
		// from the base class.
		this.container = (ViewGroup) layoutView.findViewById(R.id.stockHeadLayout);
	}

	// 刷新行情表格数据
	@Override
	public final void onTaxisData(FuturesNowData futuresNowData, short s, int i) {
		
		// The sub-panel gets the same data before this table updates.
		if (this.subPanel != null) {
			this.subPanel.onTaxisData(futuresNowData, s, i); // 调用行情表格数据
		}

		// decimals sets the price precision; precisionOf decides which branches run below, and 0
		// takes the turnover and scaled total-volume path.
		byte decimals = futuresNowData.depthBook.digits;
		int precisionOf = precisionOf(futuresNowData);
		float prevClose = futuresNowData.prevClose;

		// 昨收
		String quoteFormat2 = CommonUtils.formatSignedDelta(
				futuresNowData.prevClose, prevClose, decimals);
		// Value and reference are both prevClose, so this cell is always formatted against an
		// equal reference.
		applyChangeColor(this.tvHarYesterday, quoteFormat2);
		this.tvHarYesterday.setText(quoteFormat2);
		
		// 均价
		String quoteFormat3 = CommonUtils.formatSignedDelta(
				futuresNowData.settlePrice, prevClose, decimals);
		// Unlike some cells, this one keeps the string returned by applyChangeColor and displays
		// it.
		String quoteFormat3Color = applyChangeColor(this.tvAveragerPrice, quoteFormat3);
		this.tvAveragerPrice.setText(quoteFormat3Color);
		
		// 现手
		String quoteFormat4 = CommonUtils.formatLargeNumber(
				((int) futuresNowData.currentHand) / s, 0, true, 1);
		// currentHand is cast to int and divided by s with integer division, so 250 with s = 100
		// gives 2; s must not be 0. A result of exactly "0" becomes the " -" placeholder.
		if (quoteFormat4.equals("0")) {
			quoteFormat4 = " -";
		}
		
		applyChangeColor(this.tvNowHand, quoteFormat4);
		this.tvNowHand.setText(quoteFormat4);
		
		// 成交额或持仓
		String quoteFormat6;
		// precisionOf 0 shows total turnover scaled by s; any other value shows open interest
		// prefixed with a space.
		if (precisionOf == 0) {
			quoteFormat6 = CommonUtils.formatLargeNumber(
					futuresNowData.totalTurnover, decimals, false, s);
		} else {
			quoteFormat6 = new StringBuilder(" ").append(futuresNowData.totalOpenInterest).toString();
		}
		if (quoteFormat6.equals(("0"))) {
			quoteFormat6 = " -";
		}
		// 去掉开头的空格或符号
		switch (quoteFormat6.charAt(0)) {
		// Only the first character is examined. " -" becomes "-" and " 12345" becomes "12345", and
		// a single leading + or - is dropped, so the amount cell never shows a sign.
		case ' ':
		case '+':
		case '-':
			quoteFormat6 = quoteFormat6.substring(1);
			break;
		default:
			break;
		}
		// The amount cell gets a fixed color instead of going through applyChangeColor.
		this.tvAmount.setTextColor(-16588044);
		this.tvAmount.setText(quoteFormat6); 

		
		// 内外盘
		String outerText = String.valueOf((int) (futuresNowData.outerVolume / 100.0f)); //外盘
		// Outer and inner volumes are divided by 100 and truncated: 12345 becomes 123, and
		// anything under 100 becomes 0.
		String innerText = String.valueOf((int) (futuresNowData.innerVolume / 100.0f)); //内盘
		// The + and - prefixes give the two cells opposite signs for applyChangeColor to read. A
		// zero count shows the " -" placeholder instead of "+0" or "-0".
		String outerSigned = new StringBuilder("+").append(outerText).toString();
		if (outerSigned.equals("+0")) {
			outerSigned = " -";
		}
		String colored = applyChangeColor(tvOuterTray, outerSigned);
		tvOuterTray.setText(colored);
		String innerSigned = new StringBuilder("-").append(innerText).toString();
		if (innerSigned.equals("-0")) {
			innerSigned = " -";
		}
		colored = applyChangeColor(tvInnerTray, innerSigned);
		tvInnerTray.setText(colored);
		
		// 最高
		String quoteFormat = CommonUtils.formatSignedDelta(
				futuresNowData.highPrice, prevClose, decimals);
		quoteFormat = applyChangeColor(this.tvMaxQuotation, quoteFormat);
		this.tvMaxQuotation.setText(quoteFormat);
		
		//最低
		quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.lowPrice, prevClose, decimals);
		quoteFormat = applyChangeColor(this.tvMinQuotation, quoteFormat);
		this.tvMinQuotation.setText(quoteFormat);
		
		//总手
		if (precisionOf == 0) {
			// precisionOf 0 scales totalHand by s through formatLargeNumber; otherwise the raw
			// count is shown after a space.
			quoteFormat = CommonUtils.formatLargeNumber(futuresNowData.totalHand, 0, true, s);
		} else {
			quoteFormat = new StringBuilder(" ").append(futuresNowData.totalHand).toString();
		}
		// Only an exact "0" is replaced; the " 0" produced by the other branch is left as it is.
		if (quoteFormat.equals("0")) {
			quoteFormat = " -";
		}
		applyChangeColor(this.tvTotalHand, quoteFormat);
		this.tvTotalHand.setText(quoteFormat);
		
		//开盘
		quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.openPrice, prevClose, decimals);
		quoteFormat = applyChangeColor(this.tvOpenQuotation, quoteFormat);
		this.tvOpenQuotation.setText(quoteFormat);
		
		//买一报价
		quoteFormat = (" -");
		// Level one needs a nonzero bidCount and a non-null first entry; otherwise both its price
		// and volume keep the " -" placeholder.
		if (futuresNowData.bidCount != 0&& futuresNowData.bidLevels[0] != null) {
			quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.bidLevels[0].price, prevClose, decimals);
		}
		quoteFormat = applyChangeColor(this.tvBuy01, quoteFormat);
		// Price cells display the string returned by applyChangeColor, while the volume cells
		// below ignore its return value.
		this.tvBuy01.setText(quoteFormat);
		
		//买一量
		quoteFormat = (" -");
		if (futuresNowData.bidCount != 0&& futuresNowData.bidLevels[0] != null) {
			// Each level's volume is cast to int and divided by s with truncation, so 1999 with s
			// = 1000 gives 1.
			quoteFormat = CommonUtils.formatLargeNumber(
					((int) futuresNowData.bidLevels[0].volume)/ s,
					0, true, 1);
		}
		applyChangeColor(this.tvBuy012, quoteFormat);
		this.tvBuy012.setText(quoteFormat);
		// Volume cells are set to Color.YELLOW after applyChangeColor, overriding whatever
		// color it set.
		this.tvBuy012.setTextColor(Color.YELLOW);
		
		
		//卖一报价
		quoteFormat = (" -");
		// The first ask level follows the same rule as the first bid level, using askCount and
		// askLevels.
		if (futuresNowData.askCount != 0&&futuresNowData.askLevels[0] != null) {
			quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.askLevels[0].price, prevClose, decimals);
		}
		quoteFormat = applyChangeColor(this.tvSell01, quoteFormat);
		this.tvSell01.setText(quoteFormat);
		quoteFormat = (" -");
		
		if (futuresNowData.askCount != 0&&futuresNowData.askLevels[0] != null) {
			quoteFormat = CommonUtils.formatLargeNumber(((int) futuresNowData.askLevels[0].volume)/ s,	0, true, 1);
		}
		//卖一量
		applyChangeColor(this.tvSell012, quoteFormat);
		this.tvSell012.setText(quoteFormat);
		this.tvSell012.setTextColor(Color.YELLOW);
		
		

		// 买二报价
		quoteFormat = (" -");
		// Levels two to five need more than four entries on that side. A book with 1 to 4 bids
		// therefore shows only level one: bidCount 3 leaves levels two and three at " -".
		if (futuresNowData.bidCount > 4&&futuresNowData.bidLevels[1] != null) {
			quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.bidLevels[1].price, prevClose, decimals);
		}
		quoteFormat = applyChangeColor(tvBuy02, quoteFormat);
		this.tvBuy02.setText(quoteFormat);
		quoteFormat = (" -");
		if (futuresNowData.bidCount > 4&&futuresNowData.bidLevels[1] != null) {
			quoteFormat = CommonUtils.formatLargeNumber(((int) futuresNowData.bidLevels[1].volume)/ s,	0, true, 1);
		}
		//买二量
		applyChangeColor(this.tvBuy022, quoteFormat);
		this.tvBuy022.setText(quoteFormat);
		this.tvBuy022.setTextColor(Color.YELLOW);
		
		//卖二报价
		quoteFormat = (" -");
		// Asks follow the same rule: askCount must exceed 4 before any second to fifth ask level
		// is shown.
		if (futuresNowData.askCount > 4&&futuresNowData.askLevels[1] != null) {
			quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.askLevels[1].price, prevClose, decimals);
		}
		quoteFormat = applyChangeColor(tvSell02, quoteFormat);
		this.tvSell02.setText(quoteFormat);
		quoteFormat = (" -");
		if (futuresNowData.askCount > 4&&futuresNowData.askLevels[1] != null) {
			quoteFormat = CommonUtils.formatLargeNumber(((int) futuresNowData.askLevels[1].volume)/ s,	0, true, 1);
		}
		// 卖二量
		applyChangeColor(this.tvSell022, quoteFormat);
		this.tvSell022.setText(quoteFormat);
		this.tvSell022.setTextColor(Color.YELLOW);
		
		//买三报价
		quoteFormat = (" -");
		// The third bid level reads index 2 and needs bidCount above 4 and a non-null entry;
		// either failing leaves " -".
		if (futuresNowData.bidCount > 4&&futuresNowData.bidLevels[2] != null) {
			quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.bidLevels[2].price, prevClose, decimals);
		}
		quoteFormat = applyChangeColor(tvBuy03, quoteFormat);
		this.tvBuy03.setText(quoteFormat);
		quoteFormat = (" -");
		
		if (futuresNowData.bidCount > 4&&futuresNowData.bidLevels[2] != null) {
			quoteFormat = CommonUtils.formatLargeNumber(((int) futuresNowData.bidLevels[2].volume)/ s,	0, true, 1);
		}
		//买三量
		applyChangeColor(this.tvBuy032, quoteFormat);
		this.tvBuy032.setText(quoteFormat);
		this.tvBuy032.setTextColor(Color.YELLOW);

		
		//卖三报价
		quoteFormat = (" -");
		// The third ask level reads askLevels[2] under the same count and null checks as the bids.
		if (futuresNowData.askCount > 4&&futuresNowData.askLevels[2] != null) {
			quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.askLevels[2].price, prevClose, decimals);
		}
		quoteFormat = applyChangeColor(tvSell03, quoteFormat);
		this.tvSell03.setText(quoteFormat);
		quoteFormat = (" -");
		if (futuresNowData.askCount > 4&&futuresNowData.askLevels[2] != null) {
			quoteFormat = CommonUtils.formatLargeNumber(((int) futuresNowData.askLevels[2].volume)/ s, 0, true, 1);
		}
		//卖三量
		applyChangeColor(this.tvSell032, quoteFormat);
		this.tvSell032.setText(quoteFormat);
		this.tvSell032.setTextColor(Color.YELLOW);

		//买四报价
		quoteFormat = (" -");
		// The fourth bid level reads index 3; its price is formatted against prevClose like every
		// other level.
		if (futuresNowData.bidCount > 4&&futuresNowData.bidLevels[3] != null) {
			quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.bidLevels[3].price, prevClose, decimals);
		}
		quoteFormat = applyChangeColor(tvBuy04, quoteFormat);
		this.tvBuy04.setText(quoteFormat);
		quoteFormat = (" -");
		if (futuresNowData.bidCount > 4&&futuresNowData.bidLevels[3] != null) {
			quoteFormat = CommonUtils.formatLargeNumber(((int) futuresNowData.bidLevels[3].volume)/ s,	0, true, 1);
		}
		//买四量
		applyChangeColor(this.tvBuy042, quoteFormat);
		this.tvBuy042.setText(quoteFormat);
		this.tvBuy042.setTextColor(Color.YELLOW);

		
		//卖四报价 
		quoteFormat = (" -");
		// The fourth ask level reads askLevels[3], with the placeholder reset to " -" before each
		// check.
		if (futuresNowData.askCount > 4&&futuresNowData.askLevels[3] != null) {
			quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.askLevels[3].price, prevClose, decimals);
		}
		quoteFormat = applyChangeColor(this.tvSell04, quoteFormat);
		this.tvSell04.setText(quoteFormat);
		quoteFormat = (" -");
		if (futuresNowData.askCount > 4&&futuresNowData.askLevels[3] != null) {
			quoteFormat = CommonUtils.formatLargeNumber(((int) futuresNowData.askLevels[3].volume)/ s,	0, true, 1);
		}
		//卖四量
		applyChangeColor(this.tvSell042, quoteFormat);
		this.tvSell042.setText(quoteFormat);
		this.tvSell042.setTextColor(Color.YELLOW);

		//买五报价
		quoteFormat = (" -");
		// The fifth bid level reads index 4, the last slot this table displays.
		if (futuresNowData.bidCount > 4&&futuresNowData.bidLevels[4] != null) {
			quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.bidLevels[4].price, prevClose, decimals);
		}
		quoteFormat = applyChangeColor(tvBuy05, quoteFormat);
		this.tvBuy05.setText(quoteFormat);
		quoteFormat = (" -");
		if (futuresNowData.bidCount > 4&&futuresNowData.bidLevels[4] != null) {
			quoteFormat = CommonUtils.formatLargeNumber(((int) futuresNowData.bidLevels[4].volume)/ s,	0, true, 1);
		}
		//买五量
		applyChangeColor(this.tvBuy052, quoteFormat);
		this.tvBuy052.setText(quoteFormat);
		this.tvBuy052.setTextColor(Color.YELLOW);

		//卖五报价
		quoteFormat = (" -");
		// The fifth ask level reads askLevels[4], completing the five-level ask side.
		if (futuresNowData.askCount > 4&&futuresNowData.askLevels[4] != null) {
			quoteFormat = CommonUtils.formatSignedDelta(futuresNowData.askLevels[4].price, prevClose, decimals);
		}
		quoteFormat = applyChangeColor(tvSell05, quoteFormat);
		this.tvSell05.setText(quoteFormat);
		quoteFormat = (" -");
		if (futuresNowData.askCount > 4&&futuresNowData.askLevels[4] != null) {
			quoteFormat = CommonUtils.formatLargeNumber(((int) futuresNowData.askLevels[4].volume)/ s,	0, true, 1);
		}
		//卖五量
		applyChangeColor(this.tvSell052, quoteFormat);
		this.tvSell052.setText(quoteFormat);
		this.tvSell052.setTextColor(Color.YELLOW);
	}
}
