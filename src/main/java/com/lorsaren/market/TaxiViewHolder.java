/*
 * Holds the checkbox and two buttons of one selection setup row. The adapter stores it in the row
 * view's tag so that recycled rows skip findViewById.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

/**
 * 列表项的布局辅助类
 *
 */
final class TaxiViewHolder {
    CheckBox deleteBox;
    Button upButton;
    Button downButton;
	TaxiSetupAdapter adapter;

	private TaxiViewHolder(TaxiSetupAdapter setupAdapter) {
		adapter = setupAdapter;
	}

	TaxiViewHolder(TaxiSetupAdapter setupAdapter, byte unused) {
		this(setupAdapter);
	}

}
