package com.lorsaren.fragment;

import com.lorsaren.taxis.HorizontalScrollListener;

/**
 * Forwards horizontal column scrolling to the fragment.
 */
final class CommonTaxisChangeListener implements HorizontalScrollListener {
	final CommonTaxisFragment fragment;

	CommonTaxisChangeListener(final CommonTaxisFragment commonTaxisFragment) {
		fragment = commonTaxisFragment;
	}

	@Override
	public final void onScroll(final int location, final int viewWidth) {
		fragment.onScroll(location, viewWidth);
	}
}
