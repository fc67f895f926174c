package com.auth.login;

import java.util.TimerTask;

import com.lorsaren.codequery.Notifier;

/**
 * One second of the register resend countdown: posts the seconds left to the current screen as
 * message 1560 (in "what"), and 1561 once the wait is over.
 */
final class RegisterCountdownTask extends TimerTask {
	final AppConfig config;

	RegisterCountdownTask(AppConfig config) {
		this.config = config;
	}

	@Override
	public final void run() {
		int seconds = config.getCountDownSeconds();
		if (seconds > 0) {
			// Skipped when no screen is showing; the countdown goes on.
			if (Notifier.activity != null)
				Notifier.activity.postWhat(seconds);
		} else {
			// The send state is reset before 1561 is posted, so the screen that reacts to it can
			// send again.
			config.resetSendState();
			Notifier.showMessageRes(1561);
		}
	}
}
