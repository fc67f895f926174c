/*
 * Fills the market list rows for a CommonTaxisFragment. Each row's background shows whether it is
 * the fragment's current row. Each price cell turns blue while its formatter's flag is set, and
 * QuoteFlashRunnable clears that flag 300 ms later and redraws the list.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.market.MarketListAdapter;
import com.lorsaren.taxis.ColumnData;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.PriceChangeFormatter;
import com.lorsaren.taxis.TaxisTableView;

import java.util.List;

final class CommonTaxisAdapter extends MarketListAdapter {
	private final CommonTaxisFragment fragment;

	public CommonTaxisAdapter(final CommonTaxisFragment fragment, final Context context, final MarketListView listview, final TaxisTableView taxisTable, final List data) {
		super(context, listview, taxisTable, data);
		this.fragment = fragment;
	}

	@Override
	protected final void fillRow(final View view, final View itemView, final TextView nameView, final TextView valueView, final ColumnData column, final int position) {
		nameView.setTextColor(fragment.defaultColor);

		// The row equal to taxisManager's current row gets the selection drawable, and every other
		// row gets the fragment's colour for its position.
		if (fragment.taxisManager.getCurrentRow() == position) {
			itemView.setBackgroundResource(R.drawable.market_listview_shape);
		} else {
			itemView.setBackgroundColor(fragment.getItemColor(position));
		}

		// remember the row height once it is known
		if (fragment.taxisManager.getPageCount() == 0) {
			// getHeight is 0 before the row has been laid out, in which case the page count stays
			// 0 and this check passes again on a later fill.
			fragment.taxisManager.setPageCount(itemView.getHeight());
		}
	}

	@Override
	protected final void fillSubItem(final TextView textView, final PriceChangeFormatter formatter, final int position) {
		// A colour of 0 is fully transparent, so an unflagged cell shows the row background
		// through it.
		textView.setBackgroundColor(formatter.isFlag() ? Color.BLUE : 0);
		// Display texts longer than 8 characters, such as a 9-character price, drop to size 12 to
		// fit the cell.
		if (formatter.getDisplayText().length() > 8) {
			textView.setTextSize(12.0f);
		}
		// clear the highlight shortly after a change
		if (formatter.isFlag()) {
			// The runnable is posted on the cell view itself, so it runs on the UI thread.
			textView.postDelayed(new QuoteFlashRunnable(this, formatter), 300L);
		}
	}
}
