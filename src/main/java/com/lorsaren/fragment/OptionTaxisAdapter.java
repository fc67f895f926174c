/*
 * Shows the fragment's listData strings as rows of fixed height, each with one text view, and
 * highlights the row of the selected symbol. Row i shows symbol i - 1, and the first and last rows
 * always get the plain subjNormal colour.
 */
package com.lorsaren.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;

final class OptionTaxisAdapter extends BaseAdapter {
	final OptionTaxisFragment fragment;

	OptionTaxisAdapter(final OptionTaxisFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int getCount() {
		return fragment.listData.size();
	}

	@Override
	public final Object getItem(final int index) {
		// Neither returns real data; OptionTaxisItemClickListener reads listData directly.
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0L;
	}

	@Override
	public final View getView(final int i, View view, final ViewGroup group) {
		OptionTaxisViewHolder holder;
		if (view == null) {
			holder = new OptionTaxisViewHolder(fragment);
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.listview_item_option, null);
			// Rows are full width (-1 is MATCH_PARENT) and fragment.itemHeight tall. Inflating
			// with a null parent means these layout params have to be set here.
			view.setLayoutParams(new AbsListView.LayoutParams(-1, fragment.itemHeight));
			holder.subTextView = (TextView) view.findViewById(R.id.tvOptionSubMatter);
			view.setTag(holder);
		} else {
			holder = (OptionTaxisViewHolder) view.getTag();
		}
		if (i != 0 && i != getCount() - 1) {
			// Row symbolIndex + 1 is the selected row; for example, symbol index 2 colours row 3.
			if (i == fragment.quoteModel.getSymbolIndex() + 1) {
				view.setBackgroundColor(fragment.getResources().getColor(R.color.subjSelected));
			} else {
				view.setBackgroundResource(R.drawable.option_sublist_selector);
			}
		} else {
			view.setBackgroundColor(fragment.getResources().getColor(R.color.subjNormal));
		}
		// The entry is cast to CharSequence, so listData must hold text.
		holder.subTextView.setText((CharSequence) fragment.listData.get(i));
		return view;
	}
}
