/*
 * Fills the quote header of the time-sharing and K-line page for one futures contract. onTaxisData
 * picks a layout by mode. Mode 0 shows order ratio, order difference and volume ratio; mode 2
 * shows best ask, best bid and previous close; mode 3 shows previous close, total volume and
 * either turnover or open interest. Every other mode shows best ask and bid with volumes, open
 * interest and its change. All modes first fill the latest price, change amount and change rate,
 * then relabel the three right-hand columns through headTitle1 to headTitle3. Optional-button
 * clicks go through OptionalClickListener, and setSubPanel always throws.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.CommonUtils;
import com.game.net.records.FuturesNowData;
import com.zscfandroid_donghangqihuo.R;

/**
 * 分时K线页面的行情界面
 */
public final class TrendKlinePanel extends TaxisSubPanel {

    private boolean loaded = false;
    /** 自选按钮 */
    private Button optionalButton = null;
    /** 左侧上方：最新股价 */
    private TextView newestPrice = null;
    /** 左侧下方：涨跌幅 */
    private TextView changeRate = null;
    /** 右侧上方：涨跌额 */
    private TextView changeAmount = null;
    /** 右侧中间：卖价 */
    private TextView sellPrice = null;
    /** 右侧下方：卖的数量 */
    private TextView sellAmount = null;
    /** 右侧上方：买入价 */
    private TextView buyPrice = null;
    /** 右侧下方：买入的数量 */
    private TextView buyAmount = null;
    /** 右侧中间：持仓 */
    private TextView holdAmount = null;
    /** 右侧中间：持仓下方的数值 */
    private TextView holdValue = null;
    /** 设置标题1 */
    private TextView headTitle1 = null;
    /** 设置标题2 */
    private TextView headTitle2 = null;
    /** 设置标题3 */
    private TextView headTitle3 = null;
    /** 右侧布局 */
    private View rightImageLayout = null;

    /**
     * 构造函数
     * @param root 根组件
     * @param activity 附属的Activity
     */
    public TrendKlinePanel(View root, Activity activity) {
        super(root, activity);
        //行情界面
        // left content top
        optionalButton = (Button) root.findViewById(R.id.trend_kline_optional_btn);
        // left content below
        newestPrice = (TextView) root.findViewById(R.id.trend_kline_newest_price);  // 最新价格 
        changeRate = (TextView) root.findViewById(R.id.trend_kline_change_rate); // 涨幅百分比
        // right difference amount
        changeAmount = (TextView) root.findViewById(R.id.trend_kline_change_amount);
        sellPrice = (TextView) root.findViewById(R.id.trend_kline_sell_price);
        sellAmount = (TextView) root.findViewById(R.id.trend_kline_sell_amount);
        buyPrice = (TextView) root.findViewById(R.id.trend_kline_buy_price);
        buyAmount = (TextView) root.findViewById(R.id.trend_kline_buy_amount);
        holdAmount = (TextView) root.findViewById(R.id.trend_kline_hold_amount);
        holdValue = (TextView) root.findViewById(R.id.trend_kline_hold_amount2);
        headTitle1 = (TextView) root.findViewById(R.id.trend_kline_head_title1);
        headTitle2 = (TextView) root.findViewById(R.id.trend_kline_head_title2);
        headTitle3 = (TextView) root.findViewById(R.id.trend_kline_head_title3);
        rightImageLayout = root.findViewById(R.id.trend_kline_right_image_layout);

        // The listener keeps this panel and reads its callback at click time, so a callback set
        // after construction still receives clicks.
        optionalButton.setOnClickListener(new OptionalClickListener(this));
    }

    /**
     * 设置自选背景
     * @param res 资源
     *
     */
    public final void setOptionalBackground(int res) {
        // Only swaps the optional button's background resource; the click handling set in the
        // constructor is unchanged.
        optionalButton.setBackgroundResource(res);
    }

    /**
     * 主修改面板数据
     * @param data 数据
     * @param unit 单位
     * @param mode 模式
     *
     */
    @Override
    public final void onTaxisData(FuturesNowData data, short unit, int mode) {
        // 根据mode模式来显示
        switch (mode) {
            // Mode 0 compares prices with the previous close, and the right-hand columns show
            // order ratio, order difference and volume ratio.
            case 0: // 委比、委差、量比
                // 与小数点有关
                byte decimals = data.depthBook.digits;

                // 判断涨幅
                float startPrice = data.prevClose;
                // 图表中圆圈总数据
                String result0 = CommonUtils.formatSignedDelta(data.lastPrice, startPrice, decimals);
                // 设置最新股价
                String newestStr = applyChangeColor(newestPrice, result0);
                newestPrice.setText(newestStr);

                // 昨收与最新价的差额
                float sub = data.lastPrice - startPrice;
                // 涨跌额
                String amount = CommonUtils.formatSignedDelta(sub, 0f, decimals);
                // The change amount is shown as " -" when either price is zero, and as " 0.00"
                // when the price is unchanged, whatever the digit count.
                if (startPrice == 0f || data.lastPrice == 0f) {
                    amount = " -";
                } else if (sub == 0f) {
                    amount = " 0.00";
                }
                // 设置涨跌额
                amount = applyChangeColor(changeAmount, amount);
                // If applyChangeColor returns a bare "-", it is replaced with a zero padded to the
                // price digits: 0 digits gives "0", 1 gives "0.0", and more gives "0.00".
                if (amount.equals("-")) {
                    if (decimals == 0) {
                        amount = "0";
                    } else if (decimals == 1) {
                        amount = "0.0";
                    } else {
                        amount = "0.00";
                    }
                }
                changeAmount.setText(amount);

                // 涨跌幅度
                float tmpAmount = data.lastPrice - startPrice;
                // With last price 105 and previous close 100, the difference is 5 and the percent
                // is 5; this mode formats it with the price digit count and prefixes "+". A zero
                // difference gives " -". A zero price on either side overrides the text with " -",
                // which also covers a division by a zero close.
                float percent = tmpAmount / startPrice * 100f;
                String changeRateStr = CommonUtils.formatFloat(percent, decimals);
                changeRateStr = (tmpAmount > 0f) ? ("+" + changeRateStr) : ((tmpAmount < 0f) ? ("-" + changeRateStr) : " -");
                if (data.lastPrice == 0f || startPrice == 0f) {
                    changeRateStr = " -";
                }
                // 设置涨幅百分比
                changeRateStr = applyChangeColor(changeRate, changeRateStr);
                // A bare "-" back from applyChangeColor becomes "0.00", and "%" is appended in
                // every case.
                if (changeRateStr.equals("-")) {
                    changeRateStr = "0.00"; // 设置为0
                }
                // 表示+0.00%的格式
                changeRate.setText(changeRateStr + "%");

                // 委托买入所有的量
                float sellBook = 0.0f;
                // 委托卖出所有的量
                float buyBook = 0.0f;
                // 买的总量
                if (data.bidCount != 0) {
                    // sellBook sums the volumes of the first bidCount bid levels and buyBook sums
                    // those of the askCount ask levels. Each total is divided by unit, and a side
                    // with no levels stays 0.
                    for (int idx = 0; idx < data.bidCount; idx++) {
                        sellBook += (float) data.bidLevels[idx].volume;
                    }
                    sellBook /= (float) unit;
                }
                // 卖的总量
                if (data.askCount != 0) {
                    for (int idx = 0; idx < data.askCount; idx++) {
                        buyBook += (float) data.askLevels[idx].volume;
                    }
                    buyBook /= (float) unit;
                }
                
                //委比 = (委买手数 － 委卖手数) ÷ (委买手数 ＋ 委卖手数) ×100%
                // 计算委比
                String tmpStr = result0;
                String wb = null;
                if (!tmpStr.equals(" -") || sellBook != 0 || buyBook != 0) {
                    if (sellBook + buyBook != 0) {
                        // The ratio is (sellBook - buyBook) / (sellBook + buyBook) * 100; with 30
                        // and 10 it is 20 / 40 * 100 = 50, formatted to two decimals. With both
                        // sides 0, it is " -" instead of a division by zero.
                        wb = CommonUtils.formatFloat(((sellBook - buyBook) / (sellBook + buyBook) * 100.0f), 2);
                    } else {
                        wb = " -";
                    }
                } else {
                    wb = " -";
                }

                // 设置委比
                String tmpResult5 = " -";
                if (!result0.equals(" -") || sellBook != 0 || buyBook != 0) {
                    // The sign comes from the difference truncated to an int, so a difference of
                    // 0.5 shows " 0.00". The cell stays " -" only when result0 is " -" and both
                    // sides are empty.
                    tmpResult5 = (int) (sellBook - buyBook) > 0 ? "+" + wb : ((int) (sellBook - buyBook) < 0 ? "-" + wb : " 0.00");
                }
                // 右侧中上方
                tmpResult5 = applyChangeColor(sellAmount, tmpResult5);
                // The percent sign is added unless applyChangeColor returned a bare "-".
                sellAmount.setText((("-".equals(tmpResult5) ? tmpResult5 : tmpResult5 + "%")));

                //设置委比与上方相同
                headTitle1.setText("委比");

                //设置委差
                
                // 买的总量
                long sellBookValue = 0;
                // The order difference repeats the sums with long arithmetic and integer division
                // by unit. Bids 25 and asks 10 with unit 10 give 2 and 1, shown as "+1". unit must
                // be nonzero whenever a side has levels, or the division throws
                // ArithmeticException.
                if (data.bidCount != 0) {
                    for (int idx = 0; idx < data.bidCount; idx++) {
                        sellBookValue += data.bidLevels[idx].volume;
                    }
                    sellBookValue /= (long) unit;
                }
                // 卖的总量
                long buyBookValue = 0;
                if (data.askCount != 0) {
                    for (int idx = 0; idx < data.askCount; idx++) {
                        buyBookValue += data.askLevels[idx].volume;
                    }
                    buyBookValue /= (long) unit;
                }
                // 设置委差的数量
                String tmpResult6 = " -";
                if (!result0.equals(" -") || sellBookValue != 0 || buyBookValue != 0) {
                    tmpResult6 = Integer.toString((int) (sellBookValue - buyBookValue));
                }
                // 右侧中下方
                tmpResult6 = (int) (sellBookValue - buyBookValue) > 0 ? ("+" + tmpResult6) : (((int) (sellBookValue - buyBookValue) <
                        0) ? ("-" + tmpResult6) : " 0");
                // Applied after the sign step, so with result0 " -" and empty books the cell shows
                // " -" instead of " 0".
                if (result0.equals(" -") && sellBookValue == 0 && buyBookValue == 0) {
                    tmpResult6 = " -";
                }
                tmpResult6 = applyChangeColor(buyAmount, tmpResult6);
                buyAmount.setText(tmpResult6);
                //改文字为"委差"
                headTitle2.setText("委差");

                // 计算"量比"的单位
                String volumeRatio = "";
                // 量比
                float quantRatio = data.volumeRatio;
                // Volume ratio gets "+" above 1, a space at exactly 1 and "-" below 1, in front of
                // its two-decimal value, so 1.25 gets "+". A ratio that formats as "-0.00"
                // collapses to " -".
                volumeRatio = (quantRatio > 1.0f) ? "+" : ((quantRatio == 1.0f) ? " " : "-");
                volumeRatio = volumeRatio + CommonUtils.formatFloat(quantRatio, 2);
                volumeRatio = volumeRatio.equals("-0.00") ? " -" : volumeRatio;

                // 设置"量比"
                volumeRatio = applyChangeColor(holdValue, volumeRatio);
                holdValue.setText(volumeRatio);
                // 调整字体大小
                float size = changeAmount.getTextSize();
                // holdValue's size is derived from changeAmount's current text size through
                // dipToPixels, keeping the right-hand column in step with it.
                int s = dipToPixels(size);
                holdValue.setTextSize(s);
                headTitle3.setText("量比");
                break;
            // Mode 2 fills the right-hand columns with the best ask price, the best bid price and
            // the previous close, each formatted against the previous close. The change rate here
            // always uses two decimals.
            case 2: // 卖价、买价、昨收
                // 与小数点有关
                byte decimals11 = data.depthBook.digits;

                // 判断涨幅
                float startPrice11 = data.prevClose;
                // 图表中圆圈总数据
                String result11 = CommonUtils.formatSignedDelta(data.lastPrice, startPrice11, decimals11);
                // 设置最新股价
                result11 = applyChangeColor(newestPrice, result11);
                newestPrice.setText(result11);

                // 昨收与最新价的差额
                float tmpAmount11 = data.lastPrice - startPrice11;
                // 涨跌额
                String amount11 = CommonUtils.formatSignedDelta(tmpAmount11, 0f, decimals11);
                // Same zero handling as mode 0: " -" for a missing price and " 0.00" for no
                // change. A bare "-" from applyChangeColor later becomes a zero padded to the
                // digits.
                if (startPrice11 == 0f || data.lastPrice == 0f) {
                    amount11 = " -";
                } else if (tmpAmount11 == 0f) {
                    amount11 = " 0.00";
                }
                // 设置涨跌额
                amount11 = applyChangeColor(changeAmount, amount11);
                if (amount11.equals("-")) {
                    if (decimals11 == 0) {
                        amount11 = "0";
                    } else if (decimals11 == 1) {
                        amount11 = "0.0";
                    } else {
                        amount11 = "0.00";
                    }
                }
                changeAmount.setText(amount11);

                // 涨跌额度
                float tmpAmount21 = data.lastPrice - startPrice11; // 涨跌的幅度
                float percent11 = tmpAmount21 / startPrice11 * 100f;
                String changeRateStr11 = CommonUtils.formatFloat(percent11, 2);
                changeRateStr11 = (tmpAmount21 > 0f) ? ("+" + changeRateStr11) : ((tmpAmount21 < 0f) ? ("-" + changeRateStr11) : " -");
                if (data.lastPrice == 0f || startPrice11 == 0f) {
                    changeRateStr11 = " -";
                }
                // 设置涨幅百分比
                changeRateStr11 = applyChangeColor(changeRate, changeRateStr11);
                if (changeRateStr11.equals("-")) {
                    changeRateStr11 = "0.00"; // 设置为0
                }
                // 表示+0.00%的格式
                changeRate.setText(changeRateStr11 + "%");

                // 设置一档卖价
                String sellPriceStr = " -";
                {
                    // The best ask is read only when askCount is nonzero and level 0 exists;
                    // otherwise the cell keeps " -".
                    if (data.askCount != 0 && data.askLevels[0] != null) {
                        sellPriceStr = CommonUtils.formatSignedDelta(data.askLevels[0].price, startPrice11, decimals11);
                    }
                }
                // 加涨跌颜色
                sellPriceStr = applyChangeColor(sellAmount, sellPriceStr);
                sellAmount.setText(sellPriceStr);
                headTitle1.setText("卖价");
               
                // 一档买价
                String buyPriceStr = " -";
                {
                    // Mirrors the ask cell using the best bid level, guarded by bidCount.
                    if (data.bidCount != 0 && data.bidLevels[0] != null) {
                        buyPriceStr = CommonUtils.formatSignedDelta(data.bidLevels[0].price, startPrice11, decimals11);
                    }
                }
                
                buyPriceStr = applyChangeColor(buyAmount, buyPriceStr);
                buyAmount.setText(buyPriceStr);
                headTitle2.setText("买价");
                // The previous close is formatted against itself, so it gets the same treatment as
                // an unchanged price.
                String preClosePrice = CommonUtils.formatSignedDelta(startPrice11, startPrice11, decimals11);
                preClosePrice = applyChangeColor(holdValue, preClosePrice);
                holdValue.setText(preClosePrice);
                // 调整字体大小
                float size11 = changeAmount.getTextSize();
                int sz11 = dipToPixels(size11);
                holdValue.setTextSize(sz11);
                // 设置昨收
                headTitle3.setText("昨收");
                break;
            // Mode 3 shows previous close, total volume, and either turnover or open interest,
            // chosen by precisionOf(data).
            case 3: // 总量金额
                // 与小数点有关
                byte decimals2 = data.depthBook.digits;

                // 判断涨幅
                float startPrice2 = data.prevClose;
                // 图表中圆圈总数据
                String result02 = CommonUtils.formatSignedDelta(data.lastPrice, startPrice2, decimals2);
                // 设置最新股价
                result02 = applyChangeColor(newestPrice, result02);
                newestPrice.setText(result02);

                // 昨收与最新价的差额
                float tmpAmount3 = data.lastPrice - startPrice2;
                // 涨跌额
                String amount2 = CommonUtils.formatSignedDelta(tmpAmount3, 0f, decimals2);
                if (startPrice2 == 0f || data.lastPrice == 0f) {
                    amount2 = " -";
                } else if (tmpAmount3 == 0f) {
                    amount2 = " 0.00";
                }
                // 设置涨跌额
                amount2 = applyChangeColor(changeAmount, amount2);
                if (amount2.equals("-")) {
                    if (decimals2 == 0) {
                        amount2 = "0";
                    } else if (decimals2 == 1) {
                        amount2 = "0.0";
                    } else {
                        amount2 = "0.00";
                    }
                }
                changeAmount.setText(amount2);

                // 涨跌额度
                float tmpAmount4 = data.lastPrice - startPrice2; // 涨跌的幅度
                float percent2 = tmpAmount4 / startPrice2 * 100f;
                String changeRateStr2 = CommonUtils.formatFloat(percent2, 2);
                changeRateStr2 = (tmpAmount4 > 0f) ? ("+" + changeRateStr2) : ((tmpAmount4 < 0f) ? ("-" + changeRateStr2) : " -");
                if (data.lastPrice == 0f || startPrice2 == 0f) {
                    changeRateStr2 = " -";
                }
                // 设置涨幅百分比
                changeRateStr2 = applyChangeColor(changeRate, changeRateStr2);
                if (changeRateStr2.equals("-")) {
                    changeRateStr2 = "0.00"; // 设置为0
                }
                // 表示+0.00%的格式
                changeRate.setText(changeRateStr2 + "%");

                // 设置昨收
                String sellBook1 = CommonUtils.formatSignedDelta(startPrice2, startPrice2, decimals2);
                // 加涨跌颜色
                sellBook1 = applyChangeColor(sellAmount, sellBook1);
                sellAmount.setText(sellBook1);

                // 判断精度
                int precision = this.precisionOf(data);
                headTitle1.setText("昨收");
                // 设置总量
                String sellAmount1 = "";
                // With precision 0, the total volume goes through formatLargeNumber with unit. Any
                // other precision shows the raw totalHand after a space.
                if (precision == 0) {
                    sellAmount1 = CommonUtils.formatLargeNumber(data.totalHand, 0, true, unit);
                } else {
                    sellAmount1 = " " + String.valueOf(data.totalHand);
                }
                sellAmount1 = sellAmount1.equals("0") ? " -" : sellAmount1;
                // Only applyChangeColor's effect on buyAmount is used here; its returned string is
                // discarded, so the text shown is sellAmount1 as built above.
                applyChangeColor(buyAmount, sellAmount1);
                buyAmount.setText(sellAmount1);
                headTitle2.setText("总量");

                // 设置金额
                String outAmount1 = "";
                // With precision 0, the third column shows turnover through formatLargeNumber with
                // the price digits; otherwise it shows the raw open interest after a space.
                if (precision == 0) {
                    outAmount1 = CommonUtils.formatLargeNumber(data.totalTurnover, decimals2, false, unit);
                } else {
                    // 持仓
                    outAmount1 = " " + String.valueOf(data.totalOpenInterest);
                }
                // 调整颜色 0xFF02E2F4
                holdValue.setTextColor(0xFF02E2F4);
                holdValue.setText(outAmount1);
                // 调整字体大小
                float size2 = changeAmount.getTextSize();
                int sz2 = dipToPixels(size2);
                holdValue.setTextSize(sz2);
                // 设置金额
                headTitle3.setText("金额");
                break;
            // Every other mode, including 1 and 4, shows best ask and bid prices with their
            // volumes, open interest and its change. Prices here are compared with the previous
            // settlement, falling back to the previous close when that is 0.
            default: // 买卖价量与持仓
                // 与小数点有关
                byte decimals3 = data.depthBook.digits;

                // 判断涨幅
                float startPrice3 = data.prevSettle;
                // A previous settlement of 0 counts as missing: with settle 0 and close 100, a
                // last price of 103 shows a change of 3 against 100.
                if (startPrice3 == 0f) {
                    startPrice3 = data.prevClose;
                }
                // 图表中圆圈总数据
                String result03 = CommonUtils.formatSignedDelta(data.lastPrice, startPrice3, decimals3);
                // 设置最新股价
                result03 = applyChangeColor(newestPrice, result03);
                newestPrice.setText(result03);

                // 昨收与最新价的差额
                float zq = data.lastPrice - startPrice3;
                // 涨跌额
                String amount3 = CommonUtils.formatSignedDelta(zq, 0f, decimals3);
                if (startPrice3 == 0f || data.lastPrice == 0f) {
                    amount3 = " -";
                } else if (zq == 0f) {
                    amount3 = " 0.00";
                }
                // 设置涨跌额
                amount3 = applyChangeColor(changeAmount, amount3);
                if (amount3.equals("-")) {
                    if (decimals3 == 0) {
                        amount3 = "0";
                    } else if (decimals3 == 1) {
                        amount3 = "0.0";
                    } else {
                        amount3 = "0.00";
                    }
                }
                changeAmount.setText(amount3);

                // 涨跌额度
                float tmpAmount5 = data.lastPrice - startPrice3; // 涨跌的幅度
                float percent3 = tmpAmount5 / startPrice3 * 100f;
                String changeRateStr3 = CommonUtils.formatFloat(percent3, 2);
                changeRateStr3 = (tmpAmount5 > 0f) ? ("+" + changeRateStr3) : ((tmpAmount5 < 0f) ? ("-" + changeRateStr3) : " -");
                if (data.lastPrice == 0f || startPrice3 == 0f) {
                    changeRateStr3 = " -";
                }
                // 设置涨幅百分比
                changeRateStr3 = applyChangeColor(changeRate, changeRateStr3);
                if (changeRateStr3.equals("-")) {
                    changeRateStr3 = "0.00"; // 设置为0
                }
                // 表示+0.00%的格式
                changeRate.setText(changeRateStr3 + "%");

                // 设置卖价
                String sellPriceStr1 = " -";
                {
                    if (data.askCount != 0 && data.askLevels[0] != null) {
                        sellPriceStr1 = CommonUtils.formatSignedDelta(data.askLevels[0].price, startPrice3, decimals3);
                    }
                }
                // 加涨跌颜色
                sellPriceStr1 = applyChangeColor(sellPrice, sellPriceStr1);
                sellPrice.setText(sellPriceStr1);
                headTitle1.setText("卖价");

                //一档卖量
                String sellAmount3 = " ";
                {
                    // The volume is appended to a leading space; if level 0 is missing, the lone
                    // space turns into " -".
                    if (data.askCount != 0 && data.askLevels[0] != null) {
                        sellAmount3 = sellAmount3 + String.valueOf(data.askLevels[0].volume);
                    }
                }
                sellAmount3 = sellAmount3.equals(" ") ? " -" : sellAmount3;
                sellAmount3 = applyChangeColor(sellAmount, sellAmount3);
                // Yellow is set after applyChangeColor, so volume cells end up yellow whatever
                // that call chose.
                sellAmount.setTextColor(Color.YELLOW);// 黄色
                sellAmount.setText(sellAmount3);
                
                // 一档买价
                String buyPriceStr1 = " -";
                {
                    if (data.bidCount != 0 && data.bidLevels[0] != null) {
                        buyPriceStr1 = CommonUtils.formatSignedDelta(data.bidLevels[0].price, startPrice3, decimals3);
                    }
                }
                buyPriceStr1 = applyChangeColor(buyPrice, buyPriceStr1);
                buyPrice.setText(buyPriceStr1);
                headTitle2.setText("买价");
                
                // 一档买量
                String buyAmount3 = " ";
                {
                    if (data.bidCount != 0 && data.bidLevels[0] != null) {
                        buyAmount3 = buyAmount3 + String.valueOf(data.bidLevels[0].volume);
                    }
                }
                buyAmount3 = buyAmount3.equals(" ") ? " -" : buyAmount3;
                buyAmount3 = applyChangeColor(buyAmount, buyAmount3);
                buyAmount.setTextColor(Color.YELLOW);// 黄色
                buyAmount.setText(buyAmount3);

                // 总持仓
                String holdAmountStr = " " + String.valueOf(data.totalOpenInterest);
                holdAmountStr = holdAmountStr.equals("0") ? " -" : holdAmountStr;
                switch (holdAmountStr.charAt(0)) {
                    case '+':
                        holdAmount.setTextColor(Color.RED);// 红色
                        break;
                    case '-':
                        holdAmount.setTextColor(Color.GREEN);// 绿色
                        break;
                    case ' ':
                        holdAmount.setTextColor(Color.YELLOW);// 黄色
                        break;
                    default:
                        holdAmount.setTextColor(Color.YELLOW);// 黄色
                        break;
                }
                // 持仓
                holdAmountStr = applyChangeColor(holdAmount, holdAmountStr);
                // Set last, so the open interest always ends up yellow.
                holdAmount.setTextColor(Color.YELLOW);// 黄色
                holdAmount.setText(holdAmountStr);
                // 设置持仓
                headTitle3.setText("持仓");

                // 设置大一点的值
                if (holdAmountStr.length() >= 9) {
                    holdAmount.setTextSize(10);
                } else {
                    // 调整字体大小
                    float size3 = changeAmount.getTextSize();
                    int sz3 = dipToPixels(size3);
                    holdAmount.setTextSize(sz3);
                }

                // 计算持仓量的变化
                long holdDiff = 0;
                // 值
                holdDiff = (data.totalOpenInterest - data.prevOpenInterest);
                // The change in open interest is today's total minus the previous total, so 1200 -
                // 1000 gives "200". No "+" is added, while a decrease keeps the minus sign from
                // String.valueOf.
                String holdStr = "" + String.valueOf(holdDiff);
                // 加颜色
                applyChangeColor(holdValue, holdStr);
                holdValue.setTextColor(Color.YELLOW);// 黄色
                holdValue.setText(holdStr);

                // 设置大一点的字体
                if (holdStr.length() >= 9) {
                    holdValue.setTextSize(10);
                } else {
                    int size4 = dipToPixels(changeAmount.getTextSize());
                    holdValue.setTextSize(size4);
                }
                break;
        }

        // 模式1和4时显示卖价、买价与持仓
        if ((mode == 1 || mode == 4)) {
            sellPrice.setVisibility(View.VISIBLE);
            buyPrice.setVisibility(View.VISIBLE);
            holdAmount.setVisibility(View.VISIBLE);
        } else {
            // 其他模式时隐藏
            sellPrice.setText("");
            buyPrice.setText("");
            holdAmount.setText("");

            sellPrice.setVisibility(View.GONE);
            buyPrice.setVisibility(View.GONE);
            holdAmount.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean setSubPanel(TaxisSubPanel subPanel) {
        // Always throws UnsupportedOperationException, so no sub panel can be attached to this
        // panel.
        throw new UnsupportedOperationException("不支持添加盘口信息");
    }
}
