/*
 * Caches a search row's catalog and name TextViews for view reuse.
 */
package com.lorsaren.adapter;

import android.widget.TextView;

final class SearchViewHolder {

	TextView catalogView;
	TextView nickView;
}
