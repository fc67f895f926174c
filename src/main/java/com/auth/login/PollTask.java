/*
 * Timer task whose every run calls AppConfig.poll for its owner.
 */
package com.auth.login;

import java.util.TimerTask;

final class PollTask extends TimerTask {

	final AppConfig owner;

	PollTask(AppConfig owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		AppConfig.poll(owner);
	}

}
