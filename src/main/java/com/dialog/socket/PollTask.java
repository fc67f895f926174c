/*
 * Timer task that stops its connection's poll timer and then sends a heartbeat through that
 * connection's TradeManager.
 */
package com.dialog.socket;

import java.util.TimerTask;

final class PollTask extends TimerTask
{
	final TradeConnection owner;
	
	PollTask(TradeConnection tradeConnection)
	{
		this.owner = tradeConnection;
	}
	
	@Override
	public final void run()
	{
		owner.cancelPolling();
		owner.owner.sendHeartbeat();
	}
}
