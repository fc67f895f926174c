/*
 * Timer task that passes its stored controller to KLineController.refresh on each run.
 */
package com.auth.login;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	final KLineController owner;

	RefreshTask(KLineController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		KLineController.refresh(this.owner);
	}
}
