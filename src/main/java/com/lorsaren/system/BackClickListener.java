package com.lorsaren.system;

import android.view.View;

/**
 * Back button of the log browser: from a file's text to the file list, from the file list to the
 * menu, and from the menu out of the screen.
 */
final class BackClickListener implements View.OnClickListener {
	final CheckActivity checkActivity;

	BackClickListener(CheckActivity paramCheckActivity) {
		this.checkActivity = paramCheckActivity;
	}

	public final void onClick(View paramView) {
		// Visibility marks the level shown: the file's text if the scroll view is visible, else
		// the file list if that is visible, else the menu.
		if (this.checkActivity.scrollView.getVisibility() == View.VISIBLE) {
			this.checkActivity.scrollView.setVisibility(View.GONE);
			this.checkActivity.secondList.setVisibility(View.VISIBLE);
			// The delete button comes back with the file list because it acts only on that list.
			this.checkActivity.deleteButton.setVisibility(View.VISIBLE);
		} else if (this.checkActivity.secondList.getVisibility() == View.VISIBLE) {
			this.checkActivity.secondList.setVisibility(View.GONE);
			this.checkActivity.deleteButton.setVisibility(View.GONE);
			this.checkActivity.mainList.setVisibility(View.VISIBLE);
		} else {
			this.checkActivity.finish();
		}
	}
}
