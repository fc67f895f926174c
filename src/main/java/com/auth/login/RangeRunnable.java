/*
 * Runnable that later passes a start, end and index array to the owner's requestRange; the array
 * is kept by reference, not copied.
 */
package com.auth.login;

final class RangeRunnable implements Runnable {

	final AppConfig owner;
	private final int start;
	private final int end;
	private final int[] indices;

	RangeRunnable(AppConfig owner, int start, int end, int[] indices) {
		super();
		this.owner = owner;
		this.start = start;
		this.end = end;
		this.indices = indices;
	}

	@Override
	public final void run() {
		this.owner.requestRange(this.start, this.end, this.indices);
	}

}
