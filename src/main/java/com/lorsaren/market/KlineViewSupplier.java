/*
 * Supplies the landscape activity's klineView as the content view, reading the field again on each
 * call.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.fragment.ContentViewProvider;

final class KlineViewSupplier implements ContentViewProvider {

	KlineLandscapeActivity activity;
	KlineViewSupplier(KlineLandscapeActivity landscapeActivity){
		activity=landscapeActivity;
	}
	@Override
	public final View getContentView() {
		return activity.klineView;
	}

}
