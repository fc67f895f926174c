/*
 * Copies the seek bar's position into the text box when a drag starts and again when it ends,
 * treating 0 as 1; moves in between are ignored.
 */
package com.lorsaren.market;

import android.widget.EditText;
import android.widget.SeekBar;

/** 监听拖动条的拖动的到停止, 将文字框与之同步 */
final class SeekBarSyncListener implements SeekBar.OnSeekBarChangeListener {
    final JQuoteKlineNorm parent;
    private final EditText editText;

    SeekBarSyncListener(JQuoteKlineNorm parent, EditText editText) {
        this.parent = parent;
        this.editText = editText;
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // 按下滑动块，显示拖动位置值
        int val = seekBar.getProgress();
        if (val <= 0) val = 1;
        editText.setText("" + val);
    }

    public final void onProgressChanged(SeekBar seekBar, int progress,
                                                            boolean fromUser) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        // 放开滑动块，改变文本框的值
        int progress = seekBar.getProgress();
        if (progress <= 0) progress = 1;
        // On release a 0 position is also written back to the bar as 1, unlike at drag start,
        // which only changes the text.
        seekBar.setProgress(progress);
        editText.setText("" + progress);
    }
}
