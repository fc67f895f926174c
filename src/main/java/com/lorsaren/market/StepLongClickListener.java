/*
 * Starts auto-repeat stepping when a step button is long pressed. It copies the seek bar's
 * progress into its own field, which StepRepeatTask then changes and reads in place of the bar.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.SeekBar;

import java.util.Timer;

final class StepLongClickListener implements View.OnLongClickListener {
    int progress;
    int mode;
    int what;
    final JQuoteKLineAverage average;
    private SeekBar seekBar;

    StepLongClickListener(JQuoteKLineAverage paramJQuoteKLineAverage, SeekBar paramSeekBar, int paramInt1, int paramInt2) {
        this.average = paramJQuoteKLineAverage;
        this.seekBar = paramSeekBar;
        this.mode = paramInt1;
        this.what = paramInt2;
    }

    @Override
    public final boolean onLongClick(View paramView) {
        this.progress = this.seekBar.getProgress();
        // The timer is kept on the screen so StepRepeatTask can cancel it when the press ends; the
        // first tick comes after 50 ms and then one every 100 ms.
        this.average.timer = new Timer();
        this.average.timer.schedule(new StepRepeatTask(this, paramView), 50L, 100L);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
