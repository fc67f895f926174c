/*
 * Shows the owner's countdown as a hint and then decrements it. Once the count falls below zero
 * (showing 0 leaves -1), it calls onCountdownEnd.
 */
package com.auth.login;

import com.lorsaren.codequery.Notifier;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

	final AppConfig owner;

	CountdownTask(AppConfig owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		Notifier.showHint(this.owner.countdown--);
		if (this.owner.countdown < 0) {
			this.owner.onCountdownEnd();
		}
	}

}
