/*
 * Runnable that calls the fragment's scrollToTrend with a position fixed when it is built.
 */
package com.lorsaren.fragment;

final class OptionTaxisScrollRunnable implements Runnable {
	final OptionTaxisFragment fragment;
	private final int position;

	OptionTaxisScrollRunnable(final OptionTaxisFragment optionTaxisFragment, final int n) {
		fragment = optionTaxisFragment;
		position = n;
	}

	@Override
	public final void run() {
		fragment.scrollToTrend(position);
	}
}
