package com.lorsaren.market;

import android.view.View;

/**
 * 列表中上移按钮监听器，适配器生成列表时将该监听回调函数设置给列表项
 *
 */
final class BlockUpListener implements View.OnClickListener {

	BlockSetupAdapter dxBlockSetupAdapter;

	BlockUpListener(BlockSetupAdapter blockSetupAdapter) {
		dxBlockSetupAdapter = blockSetupAdapter;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view is stored first so that moveUp can read the row id from it.
		dxBlockSetupAdapter.setup.clickedView = v;
		JQuoteTaxisTitleSetUp.moveUp(dxBlockSetupAdapter.setup);
	}
}
