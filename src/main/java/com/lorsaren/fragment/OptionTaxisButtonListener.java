/*
 * Turns on the quote model's summary mode, then asks the host to show its trend page; the cast
 * requires the host to be a TestQuoteActivity.
 */
package com.lorsaren.fragment;

import android.view.View;

import com.lorsaren.market.TestQuoteActivity;

final class OptionTaxisButtonListener implements View.OnClickListener {
	final OptionTaxisFragment fragment;

	OptionTaxisButtonListener(final OptionTaxisFragment optionTaxisFragment) {
		fragment = optionTaxisFragment;
	}

	@Override
	public final void onClick(final View view) {
		fragment.quoteModel.setUseSummary(true);
		((TestQuoteActivity) fragment.getActivity()).showTrendPage();
	}
}
