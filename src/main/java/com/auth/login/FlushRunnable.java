/*
 * Runnable that asks the QuoteManager instance for the owner's context to request a login.
 */
package com.auth.login;

final class FlushRunnable implements Runnable {

	final AppConfig owner;

	FlushRunnable(AppConfig owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		QuoteManager qm = QuoteManager.getInstance(this.owner.context);
		qm.requestLogin();
	}

}
