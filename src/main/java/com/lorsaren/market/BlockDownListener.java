package com.lorsaren.market;

import android.view.View;

/**
 * 列表中下移按钮监听器，适配器生成列表时将该监听回调函数设置给列表项
 *
 */
final class BlockDownListener implements View.OnClickListener {

	BlockSetupAdapter adapter;

	BlockDownListener(BlockSetupAdapter blockSetupAdapter) {
		adapter = blockSetupAdapter;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view is stored first so that moveDown can read the row id from it.
		adapter.setup.clickedView = v;
		JQuoteTaxisTitleSetUp.moveDown(adapter.setup);
	}
}
