/*
 * Timer task that shows one queued PendingMessage per run. Empty text shows the message resource
 * for its code; other text is shown together with the code. When the queue is empty or anything
 * throws, the activity's refresh timer is cancelled.
 */
package com.lorsaren;

import java.util.TimerTask;

import com.lorsaren.codequery.Notifier;

final class MessageQueueTask extends TimerTask {
	final AbstractActivity activity;

	MessageQueueTask(AbstractActivity outer) {
		super();
		this.activity = outer;
	}

	@Override
	public final void run() {
		try {
			int i = activity.pendingTasks.size();
			// The queue is drained one item per tick. For example, 2 queued messages take two
			// runs, and the third run finds size 0 and cancels the timer.
			if (i > 0) {
				PendingMessage localPendingMessage = (PendingMessage) activity.pendingTasks
						.remove();
				String str = localPendingMessage.getText();
				if (str.equals("")) {
					Notifier.showMessageRes(localPendingMessage.getCode());
				} else {
					Notifier.showMessageWithDuration(str,
							localPendingMessage.getCode());
				}
			} else {
				this.activity.cancelRefreshTimer();
			}
		} catch (Exception localException) {
			this.activity.cancelRefreshTimer();
		}
	}
}
