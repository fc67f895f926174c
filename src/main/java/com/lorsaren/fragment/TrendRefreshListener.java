/*
 * Click handler that calls refresh on the fragment's trend view.
 */
package com.lorsaren.fragment;

import android.view.View;

final class TrendRefreshListener implements View.OnClickListener {
	final TrendFragment fragment;

	TrendRefreshListener(final TrendFragment trendFragment) {
		fragment = trendFragment;
	}

	@Override
	public final void onClick(final View view) {
		fragment.trendView.refresh();
	}
}
