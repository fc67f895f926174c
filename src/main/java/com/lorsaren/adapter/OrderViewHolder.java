/*
 * Caches the views of one order row, looked up once when OrderListAdapter inflates it and reused
 * through the view tag.
 */
package com.lorsaren.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class OrderViewHolder {
	public TextView above1;
	public TextView above2;
	public TextView above3;
	public TextView below1;
	public TextView below2;
	public TextView below3;
	public Button orderButton;
	public LinearLayout belowLayout;
	final OrderListAdapter adapter;

	public OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
