/*
 * Dialog click handler holding a TradeManager whose onClick ignores the click and changes no
 * state.
 */
package com.dialog.socket;

import android.content.DialogInterface;

final class CancelClickListener
	implements DialogInterface.OnClickListener
{
	final TradeManager owner;
	
	CancelClickListener(TradeManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
	}
}
