/*
 * Placeholder fragment with page id 0 whose refresh only logs a warning.
 */
package com.lorsaren.fragment;

import app.log.Log2;

final class NothingFragment extends BaseFragment {
	private NothingFragment() {
	}

	NothingFragment(final byte not_using) {
		this();
	}

	@Override
	public final int getPageId() {
		return 0;
	}

	@Override
	public final void refresh() {
		Log2.debugLogger.warnWithTag("NothingFragment", "notify nothing.");
	}
}
