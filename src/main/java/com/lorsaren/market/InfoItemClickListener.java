/*
 * Handles a tap on an info row: it puts the JQuoteMC page into content mode for that position,
 * blanks the title, time and body views, and then asks the data manager to select that row.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.codequery.Notifier;

final  class InfoItemClickListener implements AdapterView.OnItemClickListener {
	
	final JQuoteMC quotePage;
	
	InfoItemClickListener(JQuoteMC quotePage) {
		this.quotePage = quotePage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		quotePage.startIndex = position;
		quotePage.showingContent = true;
		quotePage.updateView();

		quotePage.titleTextView.setText("");
		quotePage.timeView.setText("");
		quotePage.contentText.setText("");
		// When selectItem returns true, Notifier shows the message registered under code 86.
		if (quotePage.dataManager.selectItem(position)) {
			Notifier.showMessageRes( 86 );;
		}
	}
}
