/*
 * Lowers the editor SeekBar by one from the minus button and updates the value label.
 */
package com.lorsaren.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class MinusClickListener implements View.OnClickListener {
    final CycleAdapter adapter;
    private final TextView valueView;
    private final SeekBar seekBar;

    MinusClickListener(CycleAdapter adapter, SeekBar seekBar, TextView textView) {
        this.adapter = adapter;
        this.seekBar = seekBar;
        this.valueView = textView;
    }

    @Override
    public final void onClick(View v) {
        int progress = this.seekBar.getProgress() - 1;
        // The value never drops below 1: at progress 1, 1 - 1 = 0 is raised back to 1.
        if (progress <= 0) progress = 1;
        this.seekBar.setProgress(progress);
        this.valueView.setText(progress + "");
    }
}
