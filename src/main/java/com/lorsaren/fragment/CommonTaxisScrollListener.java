/*
 * Keeps the fragment's scroll window (first visible row, visible count, total) up to date and maps
 * list scroll states to fragment calls.
 */
package com.lorsaren.fragment;

import android.widget.AbsListView;

final class CommonTaxisScrollListener implements AbsListView.OnScrollListener {
	final CommonTaxisFragment fragment;

	CommonTaxisScrollListener(final CommonTaxisFragment commonTaxisFragment) {
		fragment = commonTaxisFragment;
	}

	@Override
	public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		fragment.firstVisible = firstVisibleItem;
		fragment.visibleCount = visibleItemCount;
		fragment.totalCount = totalItemCount;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
		// States follow AbsListView. 0 (idle) dismisses the float bar and reports a stop. 1 (touch
		// scroll) reports a fling. 2 (fling) dismisses the bar before reporting a fling.
		switch (scrollState) {
			case 0:
				fragment.dismissFloatBar();
				fragment.onScrollStopped();
				break;
			case 1:
				fragment.onFling();
				break;
			case 2:
				fragment.dismissFloatBar();
				fragment.onFling();
				break;
			default:
				break;
		}
	}
}
