/*
 * Closes the moving-average settings screen by finishing its activity on click and does nothing
 * else.
 */
package com.lorsaren.market;

import android.view.View;

final class AverageCloseClickListener implements View.OnClickListener {
    final JQuoteKLineAverage average;

    AverageCloseClickListener(JQuoteKLineAverage paramJQuoteKLineAverage) {
        this.average = paramJQuoteKLineAverage;
    }

    @Override
    public final void onClick(View paramView) {
        this.average.finish();
    }
}
