/*
 * Requests the next 20 info items after the last one shown, with direction flag "1", or reports
 * that no more items exist once newsCount reaches totalCount.
 */
package com.lorsaren.market;

import android.view.View;

import com.game.net.records.ContractInfo;
import com.lorsaren.codequery.Notifier;

final   class LoadMoreClickListener implements View.OnClickListener {
	
	final JQuoteMC quotePage;
	
	LoadMoreClickListener(JQuoteMC quotePage) {
		this.quotePage = quotePage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// newsCount must point inside infoItems, because the item at newsCount - 1 supplies the
		// code sent as the request start.
		if (quotePage.newsCount > 0 && quotePage.newsCount <= quotePage.dataManager.infoItems.size()) {
			
			String requestIndex = ((ContractInfo)quotePage.dataManager.infoItems.get(quotePage.newsCount - 1)).code;
			if ( quotePage.newsCount < quotePage.dataManager.totalCount) {
				if (quotePage.dataManager.requestInfo(quotePage.currentKey, requestIndex, "1", String
						.valueOf(20))) {
					Notifier.showMessageRes( 86);
				}
			} else {
				Notifier.showMessage("没有更多内容！");
			}
		}
	}
}
