package com.lorsaren.system;

import android.widget.CompoundButton;

/**
 * Keeps the checked state of one file row in the log browser's item list, which the delete button
 * reads.
 */
final class CheckItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CheckItemAdapter adapter;
	/**
	 * Row index at bind time. It must match the file's index in items and in the current file
	 * list.
	 */
	private final int position;

	CheckItemCheckedListener(CheckItemAdapter paramCheckItemAdapter, int paramInt) {
		this.adapter = paramCheckItemAdapter;
		this.position = paramInt;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		// set replaces the entry in place, so items must already hold an entry for this row.
		// Otherwise it throws IndexOutOfBoundsException.
		this.adapter.checkActivity.items.set(this.position, Boolean.valueOf(paramBoolean));
	}
}
