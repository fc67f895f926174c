/*
 * Raises the value in the text box by one and mirrors it onto the seek bar, keeping it within 1 to
 * parent.maxValue.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/** 监听增加按钮的单击事件 */
final class IncreaseClickListener implements View.OnClickListener {
    final JQuoteKlineNorm parent;
    private final EditText editText;
    private final SeekBar seekBar;

    IncreaseClickListener(JQuoteKlineNorm parent, EditText editText,
    					SeekBar seekBar) {
        this.parent = parent;
        this.editText = editText;
        this.seekBar = seekBar;
    }

    public final void onClick(View v) {
        String str = editText.getText().toString();
        // Empty text falls back to the bar's progress; empty with progress 0 gives 1, and "9" with
        // maxValue 9 stays 9.
        int val = str.equals("") ? seekBar.getProgress() : Integer.parseInt(str);
        if (++val > parent.maxValue) val = parent.maxValue;
        if (val <= 0) val = 1;
        editText.setText("" + val);
        seekBar.setProgress(val);
    }
}
