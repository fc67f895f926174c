/*
 * Steps a moving-average value up or down by one on each click, depending on whether its mode
 * matches the screen's plusDirection or minusDirection. It writes the result to both the seek bar
 * and its text field.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class StepClickListener implements View.OnClickListener {
    final JQuoteKLineAverage average;
    private SeekBar seekBar;
    private TextView valueView;
    private int mode;

    public StepClickListener(JQuoteKLineAverage paramJQuoteKLineAverage, SeekBar paramSeekBar, TextView paramTextView, int paramInt) {
        this.average = paramJQuoteKLineAverage;
        this.seekBar = paramSeekBar;
        this.valueView = paramTextView;
        this.mode = paramInt;
    }

    // Steps the value by one, kept within 1..300
    @Override
    public final void onClick(View paramView) {
        int i = this.seekBar.getProgress();
        if (this.mode == this.average.plusDirection) {
            i += 1;
            // Example: 300 plus one gives 301, which is clamped back to 300.
            if (i > 300) {
                i = 300;
            }
        } else if (this.mode == this.average.minusDirection) {
            i -= 1;
            // Example: 1 minus one gives 0, which is raised back to 1; a mode matching neither
            // direction rewrites the value unchanged.
            if (i <= 0) {
                i = 1;
            }
        }
        this.seekBar.setProgress(i);
        this.valueView.setText("" + i);
    }
}
