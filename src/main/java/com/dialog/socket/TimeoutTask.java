package com.dialog.socket;

import java.util.TimerTask;

/**
 * Fires when the trade connection has received nothing for the idle time (180 s, see
 * TradeConnection.restartTimeout): a logged-in session reconnects, otherwise the connection is
 * closed.
 */
final class TimeoutTask extends TimerTask
{
	final TradeConnection owner;

	TimeoutTask(TradeConnection owner, byte unused)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		// postUpdate runs on both paths; only a logged-in session then goes on to reconnect.
		if (owner.owner.isLoggedIn)
		{
			owner.postUpdate();
			owner.reconnect();
		} else
		{
			owner.postUpdate();
		}
	}
}
