/*
 * Runnable that passes a position fixed at construction to the owner's seekTo when run.
 */
package com.auth.login;

final class SeekRunnable implements Runnable {

	final AppConfig owner;
	private final int position;

	SeekRunnable(AppConfig owner, int position) {
		super();
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public final void run() {
		this.owner.seekTo(this.position);
	}

}
