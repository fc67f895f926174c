/*
 * Click listener that calls stopSuspendService and refreshes the menu adapter. When menuPopup
 * exists, it shows the popup at the bottom-left of the mainlayout view, using QueryConfig.codeSize
 * as the vertical offset.
 */
package com.lorsaren.system;

import android.view.Gravity;
import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.QueryConfig;

final class ChildSetUpShowPopupClickListener implements View.OnClickListener {
	final JQuoteChildSetUp childSetUp;

	ChildSetUpShowPopupClickListener(JQuoteChildSetUp setUp) {
		this.childSetUp = setUp;
	}

	public final void onClick(View paramView) {
		childSetUp.stopSuspendService();

		this.childSetUp.menuAdapter.notifyDataSetChanged();
		if (this.childSetUp.menuPopup != null)
			this.childSetUp.menuPopup.showAtLocation((View) childSetUp.findViewById(R.id.mainlayout), Gravity.BOTTOM | Gravity.LEFT, 0, QueryConfig.codeSize);
	}
}
