/*
 * Opens the layout's cycle dialog with 272 for the multi-K-line button and 273 for the multi-index
 * button; any other id does nothing.
 */
package com.lorsaren.fragment;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;

final class IndexCycleClickListener implements View.OnClickListener {
	final IndexCycleLayout layout;

	IndexCycleClickListener(final IndexCycleLayout indexCycleLayout) {
		layout = indexCycleLayout;
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {

			case R.id.multiKline:
				layout.showCycleDialog(272);
				break;
			case R.id.multiIndex:
				layout.showCycleDialog(273);
				break;
			default:
				break;
		}
	}
}
