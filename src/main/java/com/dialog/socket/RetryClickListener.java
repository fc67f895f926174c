/*
 * Dialog retry handler: it stops polling through the manager's callback, shows a status message,
 * resubmits the order through TradeManager, then shows a second message.
 */
package com.dialog.socket;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

final class RetryClickListener
	implements DialogInterface.OnClickListener
{
	final TradeManager owner;
	
	RetryClickListener(TradeManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		owner.callback.cancelPolling();
		Notifier.showMessageRes(86);
		owner.submitOrder();
		Notifier.showMessageRes(34835);
	}
}
