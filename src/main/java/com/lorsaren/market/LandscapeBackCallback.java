/*
 * On the view's action callback, finishes the landscape activity only when its isFinishRequested
 * check returns true.
 */
package com.lorsaren.market;

import com.lorsaren.view.ViewCallback;

final class LandscapeBackCallback implements ViewCallback {

	KlineLandscapeActivity activity;
	LandscapeBackCallback(KlineLandscapeActivity landscapeActivity){
		activity=landscapeActivity;
	}
	@Override
	public final void onAction() {
		if(activity.isFinishRequested()) {
			activity.finish();
		}
	}

}
