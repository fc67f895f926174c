/*
 * Shows an index's open, high and low prices in a quote header. Each price is formatted against
 * the previous close using the depth book's digit count and colored through applyChangeColor. The
 * constructor binds the three text views and the container. Each onTaxisData call first forwards
 * the same data to any attached sub panel, then updates these views.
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
 * 期市的指数图表
 */
public final class IndexHeadPanel extends TaxisSubPanel {

    /** 今开 */
    private TextView openPrice = null;
    /** 最高 */
    private TextView maxPrice = null;
    /** 最低 */
    private TextView minPrice = null;

    /**
     * 构造函数
     * @param root 根组件
     * @param activity 附属的Activity
     */
    public IndexHeadPanel(View root, Activity activity) {
        super(root, activity);
        // 行情界面
        openPrice = (TextView) root.findViewById(R.id.tvindexOpen);
        maxPrice = (TextView) root.findViewById(R.id.tvindexMax);
        minPrice = (TextView) root.findViewById(R.id.tvindexMin);

        // container is an inherited field; it is pointed at the index head layout found under the
        // same root.
        container = (ViewGroup) root.findViewById(R.id.indexHeadLayout);

        currentMode = 3;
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
        // 先设置子态
        if (subPanel != null) {
            subPanel.onTaxisData(data, unit, mode);
        }
        // 小数点位
        byte decimals = data.depthBook.digits;
        // 昨收额度
        float startPrice = data.prevClose;

        // 今开
        String result1 = CommonUtils.formatSignedDelta(data.openPrice, startPrice, decimals);
        // The string returned by applyChangeColor, not the one passed in, is what gets displayed.
        result1 = applyChangeColor(openPrice, result1);
        openPrice.setText(result1);

        String result2 = CommonUtils.formatSignedDelta(data.highPrice, startPrice, decimals);
        result2 = applyChangeColor(maxPrice, result2);
        maxPrice.setText(result2);

        String result3 = CommonUtils.formatSignedDelta(data.lowPrice, startPrice, decimals);
        result3 = applyChangeColor(minPrice, result3);
        minPrice.setText(result3);
    }

}
