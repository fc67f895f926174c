/*
 * On the view's action, starts TrendLandscapeActivity from the fragment's activity with
 * FLAG_ACTIVITY_NEW_TASK; the fragment must still have an activity when this fires.
 */
package com.lorsaren.fragment;

import android.content.Intent;

import com.lorsaren.market.TrendLandscapeActivity;
import com.lorsaren.view.ViewCallback;

final class TrendLandscapeListener implements ViewCallback {
	final TrendFragment fragment;

	TrendLandscapeListener(final TrendFragment trendFragment) {
		fragment = trendFragment;
	}

	@Override
	public final void onAction() {
		final Intent intent = new Intent(fragment.getActivity(), TrendLandscapeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.getActivity().startActivity(intent);
	}
}
