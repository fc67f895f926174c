/*
 * Mirrors a moving-average seek bar's value into a text field while the bar moves.
 */
package com.lorsaren.market;

import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final JQuoteKLineAverage average;
    private TextView valueView;

    public SeekBarListener(JQuoteKLineAverage paramJQuoteKLineAverage, TextView paramTextView) {
        this.average = paramJQuoteKLineAverage;
        this.valueView = paramTextView;
    }

    @Override
    public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
        // The text never shows 0: progress 0 is displayed as 1, matching the 1..300 range the step
        // buttons keep, while the seek bar itself stays at 0.
        if (paramInt == 0) {
            paramInt = 1;
        }
        this.valueView.setText(new StringBuilder(String.valueOf(paramInt)).toString());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar paramSeekBar) {
        // Shows the raw progress, without the zero-to-one mapping.
        this.valueView.setText(new StringBuilder(String.valueOf(paramSeekBar.getProgress())).toString());
    }

    @Override
    public final void onStopTrackingTouch(SeekBar paramSeekBar) {
    }
}
