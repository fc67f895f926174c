/*
 * Reads the tapped log file into the activity's text view and swaps the file list for the scrolled
 * text, which BackClickListener reverses.
 */
package com.lorsaren.system;

import android.view.View;
import android.widget.AdapterView;

import com.belriren.ErrorLogUtil;

import java.io.File;

/**
 * File row of the log browser: shows the text of the tapped log file.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final CheckActivity checkActivity;

	ListItemClickListener(CheckActivity paramCheckActivity) {
		this.checkActivity = paramCheckActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		String dir = CheckActivity.selectedIndex == 0 ? "/sdcard/zscf/error" : "/sdcard/zscf/trade";
		// The row position indexes ErrorLogUtil's current files, which FileItemClickListener set,
		// so they must still match the list shown; selectedIndex 0 picks the error directory, any
		// other value the trade one.
		this.checkActivity.logFile = new File(dir, ErrorLogUtil.getCurrentFiles().get(paramInt).toString());
		this.checkActivity.titleText.setText(ErrorLogUtil.readFile(this.checkActivity.logFile));
		this.checkActivity.secondList.setVisibility(View.GONE);
		this.checkActivity.deleteButton.setVisibility(View.GONE);
		this.checkActivity.scrollView.setVisibility(View.VISIBLE);
	}
}
