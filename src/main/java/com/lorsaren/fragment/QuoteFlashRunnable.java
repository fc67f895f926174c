/*
 * Ends a price flash by clearing the formatter's flag and redrawing the adapter, so that
 * fillSubItem paints the cell without the blue highlight.
 */
package com.lorsaren.fragment;

import com.lorsaren.taxis.PriceChangeFormatter;

final class QuoteFlashRunnable implements Runnable {
	final CommonTaxisAdapter adapter;
	private final PriceChangeFormatter quote;

	QuoteFlashRunnable(final CommonTaxisAdapter commonTaxisAdapter, final PriceChangeFormatter quote) {
		adapter = commonTaxisAdapter;
		this.quote = quote;
	}

	@Override
	public final void run() {
		quote.setFlag(false);
		adapter.notifyDataSetChanged();
	}
}
