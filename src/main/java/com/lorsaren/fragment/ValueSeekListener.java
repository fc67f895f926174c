/*
 * Mirrors every SeekBar progress change into the value label, whether it comes from the user or
 * from setProgress. It also keeps the value at 1 or more.
 */
package com.lorsaren.fragment;

import android.widget.SeekBar;
import android.widget.TextView;

final class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {
    final CycleAdapter adapter;
    private final TextView valueView;

    ValueSeekListener(CycleAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.valueView = textView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value = progress;
        // Dragging to 0 calls setProgress(1), which runs this method again with 1. Both calls then
        // write 1 to the label.
        if (value <= 0) {
            value = 1;
            seekBar.setProgress(1);
        }
        this.valueView.setText(value + "");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
