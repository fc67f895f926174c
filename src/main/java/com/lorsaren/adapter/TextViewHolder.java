/*
 * Holds a name and a value TextView, plus the owning SearchResultAdapter.
 */
package com.lorsaren.adapter;

import android.widget.TextView;

final class TextViewHolder {

	TextView nameView;
	TextView valueView;
	final SearchResultAdapter adapter;

	TextViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
