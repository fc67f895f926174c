/*
 * Handles the confirm button under the minute and day editor rows of the cycle popup. It stores
 * the SeekBar value in the "multiSettings" preferences and passes it to CyclePopup.applyCycle. The
 * cycle code depends on which editor group the button belongs to.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

final class ConfirmClickListener implements View.OnClickListener {
    final CycleAdapter adapter;
    private final int groupIndex;
    private final SeekBar seekBar;

    ConfirmClickListener(CycleAdapter adapter, int groupIndex, SeekBar seekBar) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View v) {
        CyclePopup popup = this.adapter.popup;
        // Code 9 is the default, and only the last group switches it to 12. A group index that
        // matches neither editor keeps 9 and stores nothing.
        int cycleType = 9;
        int minuteDay = this.seekBar.getProgress();
        if (this.groupIndex == this.adapter.getGroupCount() - 2) {
            popup.context.getSharedPreferences("multiSettings", Context.MODE_PRIVATE).edit().putInt("multiMinute", minuteDay).commit();
        } else if (this.groupIndex == this.adapter.getGroupCount() - 1) {
            cycleType = 12;
            popup.context.getSharedPreferences("multiSettings", Context.MODE_PRIVATE).edit().putInt("multiDay", minuteDay).commit();
        }
        popup.applyCycle(cycleType, minuteDay);
    }
}
