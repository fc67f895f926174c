/*
 * Lowers the value in the text box by one and mirrors it onto the seek bar, never going below 1;
 * there is no upper bound here.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

/** 监听减少按钮的单击事件 */
final class ValueDecreaseListener implements View.OnClickListener {
    final JQuoteKlineNorm parent;
    private final EditText editText;
    private final SeekBar seekBar;

    ValueDecreaseListener(JQuoteKlineNorm parent, EditText editText,
    					SeekBar seekBar) {
        this.parent = parent;
        this.editText = editText;
        this.seekBar = seekBar;
    }

    public final void onClick(View v) {
        String str = editText.getText().toString();
        // Empty text falls back to the bar's progress; "1" becomes 0 and is raised back to 1.
        int val = str.equals("") ? seekBar.getProgress() : Integer.parseInt(str);
        if (--val <= 0) val = 1;
        editText.setText("" + val);
        seekBar.setProgress(val);
    }
}
