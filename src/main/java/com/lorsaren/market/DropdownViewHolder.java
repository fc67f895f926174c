/*
 * Holds the label TextView of one dropdown row on that row's tag.
 */
package com.lorsaren.market;

import android.widget.TextView;

final class DropdownViewHolder
{
	TextView label;
	final DropdownAdapter owner;
	
	DropdownViewHolder(DropdownAdapter paramDropdownAdapter)
	{
	    this.owner = paramDropdownAdapter;
	}
}
