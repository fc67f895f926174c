package com.lorsaren.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press selects the row, shows the menu and redraws the list to show the highlight.
 */
final class CommonTaxisItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CommonTaxisFragment fragment;

	CommonTaxisItemLongClickListener(final CommonTaxisFragment commonTaxisFragment) {
		fragment = commonTaxisFragment;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView adapterView, final View view, final int position, final long n) {
		fragment.selectItem(position);
		// The menu's actions (add to or remove from the watch list...) work on the row pressed.
		fragment.dataManager.currentData = fragment.taxisManager.currentRecord();
		fragment.showFloatBar(view);
		fragment.taxisAdapter.notifyDataSetChanged();
		// Returning true consumes the press, so no normal click fires afterwards.
		return true;
	}
}
