/*
 * Ends the guide pager. When the scroll view reports a current page past its last child, it starts
 * JMain with the saved push extras. It then marks the guide as done by setting guideStatus to 1,
 * saves that, and finishes the guide activity. If the trade client access throws, the client is
 * initialized and the save is retried once.
 */
package com.lorsaren;

import android.content.Intent;

import com.brilaria.config.GlobalConfig;
import com.lorsaren.service.PushBundle;
import com.lorsaren.widget.PageSelectListener;

final class GuideFinishListener implements PageSelectListener {
	final ViewGroupTestActivity activity;
	private final PushBundle params;

	GuideFinishListener(ViewGroupTestActivity outer, PushBundle pushBundle) {
		super();
		this.activity = outer;
		this.params = pushBundle;
	}

	@Override
	public final void onPageSelected(int paramInt) {
		Intent localIntent;

		// The switch happens only past the last page. For example, with 3 guide images (children 0
		// to 2), only a page index of 3 or more triggers it. The paramInt page number is not used.
		if (this.activity.scrollView.getCurrentPage() > this.activity.scrollView.getChildCount() - 1) {
			localIntent = new Intent(this.activity, JMain.class);
			localIntent.putExtras(this.params.getBundle());
			this.activity.startActivity(localIntent);

			try {
				GlobalConfig.getTradeClient().guideState.guideStatus = 1;
				GlobalConfig.getTradeClient().guideState.save();
			} catch (Exception e) {
				GlobalConfig.initTradeClient(activity);
				GlobalConfig.getTradeClient().guideState.guideStatus = 1;
				GlobalConfig.getTradeClient().guideState.save();
			}

			this.activity.finish();
		}
	}
}
