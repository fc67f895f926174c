/*
 * Saves the moving-average settings through the static JQuoteKLineAverage.saveSettings on every
 * click; the clicked view itself is ignored.
 */
package com.lorsaren.market;

import android.view.View;

final class AverageClickListener implements View.OnClickListener {
    final JQuoteKLineAverage average;

    AverageClickListener(JQuoteKLineAverage paramJQuoteKLineAverage) {
        this.average = paramJQuoteKLineAverage;
    }

    @Override
    public final void onClick(View paramView) {
        JQuoteKLineAverage.saveSettings(this.average);
    }
}
