/*
 * Timer task whose every run calls AppConfig.reload for its owner.
 */
package com.auth.login;

import java.util.TimerTask;

final class ReloadTask extends TimerTask {

	final AppConfig owner;

	ReloadTask(AppConfig owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		AppConfig.reload(this.owner);
	}

}
