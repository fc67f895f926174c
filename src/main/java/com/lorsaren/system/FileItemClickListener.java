package com.lorsaren.system;

import android.view.View;
import android.widget.AdapterView;

import com.belriren.ErrorLogUtil;

/**
 * Menu row of the log browser: row 0 lists the error logs, row 1 the trade logs, each with a check
 * box for deleting.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
	final CheckActivity checkActivity;

	FileItemClickListener(CheckActivity paramCheckActivity) {
		this.checkActivity = paramCheckActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Stored statically so that delete and open later resolve the same directory as this list.
		CheckActivity.selectedIndex = paramInt;
		if (paramInt == 0) {
			ErrorLogUtil.setCurrentFiles(ErrorLogUtil.getErrorFiles());
		} else {
			ErrorLogUtil.setCurrentFiles(ErrorLogUtil.getTradeFiles());
		}
		// The adapter adds one unchecked entry per file, so the old states are dropped first.
		this.checkActivity.items.clear();
		this.checkActivity.dialogHelper = new CheckItemAdapter(this.checkActivity);
		this.checkActivity.secondList.setAdapter(this.checkActivity.dialogHelper);
		// Hides the menu and any open text, and shows the file list with its delete button.
		// BackClickListener returns to this level from a file's text.
		this.checkActivity.mainList.setVisibility(View.GONE);
		this.checkActivity.scrollView.setVisibility(View.GONE);
		this.checkActivity.secondList.setVisibility(View.VISIBLE);
		this.checkActivity.deleteButton.setVisibility(View.VISIBLE);
	}
}
