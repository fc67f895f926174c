/*
 * Caches a recycled info row's time and content text views for InfoListAdapter.
 */
package com.lorsaren.market;

import android.widget.TextView;

final  class InfoViewHolder {
	
	final InfoListAdapter owner;
	
	TextView timeView;

	TextView contentView;
	
	InfoViewHolder(InfoListAdapter owner) {
		this.owner = owner;
	}
}
