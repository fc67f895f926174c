/*
 * Holds the checkbox and two buttons of one block setup row. The adapter stores it in the row
 * view's tag so that recycled rows skip findViewById.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

/**
 * 列表项的布局辅助类
 *
 */
final class BlockViewHolder {

	BlockSetupAdapter adapter;

	private BlockViewHolder(BlockSetupAdapter setupAdapter){
		adapter=setupAdapter;
	}

	BlockViewHolder(BlockSetupAdapter setupAdapter, byte unused){
		this(setupAdapter);
	}
    CheckBox blockBox;
    Button upButton;
    Button downButton;

}
