/*
 * Raises the editor SeekBar by one from the plus button, capped at the number shown in the max
 * label.
 */
package com.lorsaren.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class PlusClickListener implements View.OnClickListener {
    final CycleAdapter adapter;
    private final TextView displayView;
    private final SeekBar seekBar;
    private final TextView valueView;

    PlusClickListener(CycleAdapter adapter, SeekBar seekBar, TextView textView2, TextView textView) {
        this.adapter = adapter;
        this.seekBar = seekBar;
        this.displayView = textView2;
        this.valueView = textView;
    }

    @Override
    public final void onClick(View v) {
        int progress = this.seekBar.getProgress() + 1;
        // The bound is parsed from the max label text, 240 or 365. In the minute editor, progress
        // 240 therefore stays at 240.
        int maxValue = Integer.parseInt(this.displayView.getText().toString());
        if (progress > maxValue) progress = maxValue;

        this.seekBar.setProgress(progress);
        this.valueView.setText(progress + "");
    }
}
