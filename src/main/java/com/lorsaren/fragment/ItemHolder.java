/*
 * View holder for an IndexListAdapter row, keeping its title and content views.
 */
package com.lorsaren.fragment;

import android.view.View;
import android.widget.TextView;

final class ItemHolder {
	TextView titleView;
	View contentView;
	final IndexListAdapter adapter;

	ItemHolder(final IndexListAdapter indexListAdapter) {
		adapter = indexListAdapter;
	}
}
