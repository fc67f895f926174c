/*
 * On click, moves the indicator wheel back to the default norm's index and the cycle wheel to item
 * 2, both with animation.
 */
package com.lorsaren.market;

import android.view.View;

final class WheelConfirmListener implements View.OnClickListener {
    final JQuoteKlineNorm norm;

    WheelConfirmListener(JQuoteKlineNorm paramJQuoteKlineNorm) {
        this.norm = paramJQuoteKlineNorm;
    }

    @Override
    public final void onClick(View paramView) {
        this.norm.indicatorWheel.setCurrentItem(JQuoteKlineNorm.indexOfDefaultNorm(), true);
        this.norm.cycleWheel.setCurrentItem(2, true);
    }
}
