/*
 * Records a checkbox state for the row whose id is the view id. The state goes into checked[id]
 * and into the second slot of selectionPairs[id], as 1 for checked and 0 for unchecked.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

/**
 * 删除复选框监听器, 适配器在生成列表时将该监听回调函数设置给列表项. 从列表项获取对应项的ID将其选择标
 * 志置为选择或未选择.
 *
 */
final class TaxiCheckListener implements View.OnClickListener {

	TaxiSetupAdapter adapter;

	TaxiCheckListener(TaxiSetupAdapter setupAdapter) {
		adapter = setupAdapter;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		boolean checked = ((CheckBox) v).isChecked();
		adapter.setup.checked[id] = checked;

		if (checked) {
			adapter.setup.selectionPairs[id][1] = 1;

		} else {
			adapter.setup.selectionPairs[id][1] = 0;
		}

	}
}
