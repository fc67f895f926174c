/*
 * Hands out the IndexCycleLayout itself as the content view, adapting it to ContentViewProvider.
 */
package com.lorsaren.fragment;

import android.view.View;

final class IndexCycleViewSource implements ContentViewProvider {
	final IndexCycleLayout layout;

	IndexCycleViewSource(final IndexCycleLayout indexCycleLayout) {
		layout = indexCycleLayout;
	}

	@Override
	public final View getContentView() {
		return layout;
	}
}
