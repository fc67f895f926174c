/*
 * The refresh button takes one of four paths. It shows a notice while an item's content is open,
 * loads the first page when no request is pending, requests items relative to the first item's
 * code, or, with no items, requests from index "0" and re-checks the tab that matches currentKey.
 */
package com.lorsaren.market;

import android.view.View;

import com.game.net.records.ContractInfo;
import com.lorsaren.codequery.Notifier;

final  class RefreshClickListener implements View.OnClickListener {
	
	final JQuoteMC quotePage;
	
	RefreshClickListener(JQuoteMC quotePage) {
		this.quotePage = quotePage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		if (quotePage.infoContentLayout.isShown()) {
			Notifier.showMessage("已刷新此条信息");
		} else if (quotePage.dataManager.pendingRequest == null) {
			if (quotePage.dataManager.loadFirstPage()) {
				Notifier.showMessageRes(86);
			}
		} else if (quotePage.dataManager.infoItems.size() > 0) {
			// The first item's code is the anchor and the flag is "0", whereas
			// LoadMoreClickListener uses the last item's code and "1".
			String requestIndex = ((ContractInfo)quotePage.dataManager.infoItems.get(0)).code;
			if (quotePage.dataManager.requestInfo(quotePage.currentKey, requestIndex, "0", String
					.valueOf(20))) {
				Notifier.showMessageRes(86);
			}
		} else {
			// The message is shown before the request, and code 87 follows only when requestInfo
			// returns false.
			Notifier.showMessageRes(86);
			if (!quotePage.dataManager.requestInfo(quotePage.currentKey, "0", "1", String
					.valueOf(20))) {
				Notifier.showMessageRes( 87 );;
			}
			
			if (quotePage.tabButtons != null && quotePage.tabButtons.length > 0) {
				if (quotePage.tabButtons[0] != null && quotePage.currentKey == "2") {
					quotePage.tabButtons[0].setChecked(true);
				}
				if (quotePage.tabButtons[1] != null && quotePage.currentKey == "3") {
					quotePage.tabButtons[1].setChecked(true);
				}
			}
		}
	}
}
