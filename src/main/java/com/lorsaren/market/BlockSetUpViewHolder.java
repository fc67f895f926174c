/*
 * Caches a block set-up row's checkbox and up and down buttons on the row view's tag; the byte
 * argument of the package constructor is ignored.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.CheckBox;

final class BlockSetUpViewHolder
{
	CheckBox checkBox;
	Button upButton;
	Button downButton;
	final BlockSetUpAdapter owner;
	
	private BlockSetUpViewHolder(BlockSetUpAdapter paramBlockSetUpAdapter)
	{
		this.owner = paramBlockSetUpAdapter;
	}

	BlockSetUpViewHolder(BlockSetUpAdapter paramBlockSetUpAdapter, byte paramByte)
	{
		this(paramBlockSetUpAdapter);
	}
}
