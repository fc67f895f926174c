/*
 * Row button listener. A click while the adapter is not busy shows the row position through
 * Notifier code 1107 and sets busy, which blocks further clicks until resetBusy.
 */
package com.lorsaren.adapter;

import android.view.View;

import com.lorsaren.codequery.Notifier;

final class OrderClickListener implements  View.OnClickListener {

	final OrderListAdapter adapter;

	OrderClickListener(OrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public final void onClick(View v) {
		
		if(!adapter.busy){
			Notifier.showMessageWithDuration(position+"", 1107);
			adapter.busy = true;
		}
	}

}
