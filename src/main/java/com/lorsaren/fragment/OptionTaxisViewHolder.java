/*
 * View holder for an OptionTaxisAdapter row, keeping its single text view.
 */
package com.lorsaren.fragment;

import android.widget.TextView;

final class OptionTaxisViewHolder {
	TextView subTextView;
	final OptionTaxisFragment fragment;

	OptionTaxisViewHolder(final OptionTaxisFragment optionTaxisFragment) {
		fragment = optionTaxisFragment;
	}
}
