/*
 * Narrows the fragment's data window to the rows now on screen, then refreshes.
 */
package com.lorsaren.fragment;

final class CommonTaxisVisibleRunnable implements Runnable {
	final CommonTaxisFragment fragment;

	CommonTaxisVisibleRunnable(final CommonTaxisFragment commonTaxisFragment) {
		fragment = commonTaxisFragment;
	}

	@Override
	public final void run() {
		final int firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
		final int lastVisiblePosition = fragment.listView.getLastVisiblePosition();
		fragment.taxisManager.setOffset(firstVisiblePosition);
		// Only a positive last position replaces the limit; 0 or less keeps the previous one.
		if (lastVisiblePosition > 0) {
			fragment.taxisManager.setLimit(lastVisiblePosition);
		}
		fragment.doRefresh();
	}
}
