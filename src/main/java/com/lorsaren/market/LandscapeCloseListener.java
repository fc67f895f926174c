/*
 * Click handler that finishes the landscape activity only when isFinishRequested returns true, and
 * otherwise does nothing.
 */
package com.lorsaren.market;

import android.view.View;

final class LandscapeCloseListener implements View.OnClickListener {

	KlineLandscapeActivity activity;
	LandscapeCloseListener(KlineLandscapeActivity landscapeActivity){
		activity=landscapeActivity;
	}
	
	@Override
	public final void onClick(View v) {
		if(activity.isFinishRequested()) {
			activity.finish();
		}

	}

}
