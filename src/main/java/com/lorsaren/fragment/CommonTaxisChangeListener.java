package com.lorsaren.fragment;

import com.lorsaren.taxis.OnScrollPositionListener;

/**
 * Forwards a click on a column title (the column and its new sort state) to the fragment.
 */
final class CommonTaxisChangeListener implements OnScrollPositionListener {
	final CommonTaxisFragment fragment;

	CommonTaxisChangeListener(final CommonTaxisFragment commonTaxisFragment) {
		fragment = commonTaxisFragment;
	}

	@Override
	public final void onScroll(final int location, final int viewWidth) {
		fragment.onTradeResult(location, viewWidth);
	}
}
