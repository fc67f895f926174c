/*
 * Relays checkbox changes on the moving-average settings screen to the static
 * JQuoteKLineAverage.onAverageChecked, passing the new checked state and the button's view id.
 */
package com.lorsaren.market;

import android.widget.CompoundButton;

final class AverageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JQuoteKLineAverage average;

    AverageCheckListener(JQuoteKLineAverage paramJQuoteKLineAverage) {
        this.average = paramJQuoteKLineAverage;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Passing the view id lets one listener instance serve several checkboxes.
        JQuoteKLineAverage.onAverageChecked(this.average, paramBoolean, paramCompoundButton.getId());
    }
}
