/*
 * After each edit, parses the whole text box and moves the seek bar to that number, keeping the
 * cursor at the end; the before and after hooks do nothing.
 */
package com.lorsaren.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

/** 监听当文本框内容改变时同步拖动条 */
final class TextSyncWatcher implements TextWatcher {
	final JQuoteKlineNorm parent;
	private final EditText editText;
	private final SeekBar seekBar;

	TextSyncWatcher(JQuoteKlineNorm parent, EditText editText, SeekBar seekBar) {
		this.parent = parent;
		this.editText = editText;
		this.seekBar = seekBar;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {

		try {
			String str = editText.getText().toString();
			int value = Integer.parseInt(str);
			seekBar.setProgress(value);
			editText.setSelection(str.length());
		} catch (Exception e) {
			// Empty or non-numeric text lands here and resets the bar to 0.
			seekBar.setProgress(0);
		}
	}
}
