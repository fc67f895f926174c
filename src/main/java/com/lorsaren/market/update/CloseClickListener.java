package com.lorsaren.market.update;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final TaxisTableActivity activity;

	CloseClickListener(TaxisTableActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// The delayed refresh of the page below is posted before finish().
		TaxisTableActivity.postDelayedTask(activity);
		this.activity.finish();
	}
}
