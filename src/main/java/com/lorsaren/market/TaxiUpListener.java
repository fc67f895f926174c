package com.lorsaren.market;

import android.view.View;

/**
 * 列表中上移按钮监听器，适配器生成列表时将该监听回调函数设置给列表项
 *
 */
final class TaxiUpListener implements View.OnClickListener {

	TaxiSetupAdapter adapter;

	TaxiUpListener(TaxiSetupAdapter taxiSetupAdapter) {
		adapter = taxiSetupAdapter;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view is stored first so that moveUp can read the row id from it.
		adapter.setup.clickedView = v;
		JQuoteSelTaxiSetup.moveUp(adapter.setup);
	}
}
