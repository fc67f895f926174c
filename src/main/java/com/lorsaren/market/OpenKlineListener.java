/*
 * Opens the JQuoteKlineNorm screen from the landscape activity with an explicit intent that
 * carries no extras.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.view.View;

final class OpenKlineListener implements View.OnClickListener {

	KlineLandscapeActivity activity;
	OpenKlineListener(KlineLandscapeActivity landscapeActivity){
		activity=landscapeActivity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
        intent.setClass(activity, JQuoteKlineNorm.class);
        activity.startActivity(intent);

	}

}
