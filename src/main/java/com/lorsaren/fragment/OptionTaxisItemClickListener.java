/*
 * Selects the option symbol for a tapped row, mapping row position p to symbol index p - 1.
 */
package com.lorsaren.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.codequery.Notifier;

final class OptionTaxisItemClickListener implements AdapterView.OnItemClickListener {
	final OptionTaxisFragment fragment;

	OptionTaxisItemClickListener(final OptionTaxisFragment optionTaxisFragment) {
		fragment = optionTaxisFragment;
	}

	@Override
	public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long l) {
		// the first and last rows are not selectable
		if (position != 0 && position != fragment.listData.size() - 1
				&& fragment.quoteModel.getSymbolIndex() + 1 != position) {
			// Tapping the row that is already selected does nothing; otherwise prices are reset
			// before the new index is set.
			fragment.resetPrices();
			fragment.quoteModel.setSymbolIndex(position - 1);
			fragment.adapter.notifyDataSetChanged();
			// optionComList is moved to the symbol index, not to the tapped row position.
			fragment.optionComList.setSelection(position - 1);
			if (fragment.quoteModel.getSelectedQuote() != null && fragment.quoteModel.isLoading()) {
				// Message 86 is shown only when the newly selected quote exists and is still
				// loading.
				Notifier.showMessageRes(86);
			}
		}
	}
}
