package com.lorsaren.system;

import android.view.View;

import com.belriren.ErrorLogUtil;

/**
 * Delete button of the log browser: deletes the checked files of the list shown and lists the rest.
 */
final class DeleteClickListener implements View.OnClickListener {
	final CheckActivity checkActivity;

	DeleteClickListener(CheckActivity paramCheckActivity) {
		this.checkActivity = paramCheckActivity;
	}

	public final void onClick(View paramView) {
		// Works only while the file list is shown. On the menu or a file's text, the tap does
		// nothing.
		if (this.checkActivity.secondList.getVisibility() != View.VISIBLE) {
			return;
		}
		// selectedIndex gives the directory the list came from: 0 is error logs, anything else
		// trade logs.
		String dir = CheckActivity.selectedIndex == 0 ? "/sdcard/zscf/error" : "/sdcard/zscf/trade";
		ErrorLogUtil.deleteFiles(this.checkActivity.items, dir);
		// States are dropped before the new adapter adds one unchecked entry per remaining file.
		this.checkActivity.items.clear();
		this.checkActivity.dialogHelper = new CheckItemAdapter(this.checkActivity);
		this.checkActivity.secondList.setAdapter(this.checkActivity.dialogHelper);
	}
}
