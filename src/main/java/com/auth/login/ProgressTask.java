/*
 * Timer task that may first fetch the auth session, when the masked viewFlags match, tick is odd
 * and an authHandler exists. It then either sends a heartbeat or checks the connection through
 * AppConfig. Unencrypted with a nonzero refresh interval, it sends on every run; encrypted, it
 * sends and resets tick once tick reaches 3.
 */
package com.auth.login;

import com.brilaria.config.GlobalConfig;

import java.util.TimerTask;

final class ProgressTask extends TimerTask {

	final AppConfig owner;

	ProgressTask(AppConfig owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		if ((this.owner.viewFlags & 0xFF00) == 33792) {
			if (this.owner.tick % 2 != 0) {
				if (this.owner.authHandler != null) {
					this.owner.authHandler.getSession();
				}
			}
		}
		if (!GlobalConfig.isEncrypted
				&& GlobalConfig.refreshIntervalSeconds != 0) {
			AppConfig.sendHeartbeat(this.owner);
		} else {
			if (GlobalConfig.isEncrypted && this.owner.tick >= 3) {
				AppConfig.sendHeartbeat(this.owner);
				this.owner.tick = 0;
			} else {
				AppConfig.checkConnection(this.owner);
			}
		}
	}

}
