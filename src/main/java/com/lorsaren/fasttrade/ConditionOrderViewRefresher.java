/*
 * Runnable that asks the condition order view to redraw by invalidating it.
 */
package com.lorsaren.fasttrade;

final class ConditionOrderViewRefresher implements Runnable {
	
	final ConditionOrderView view;
	ConditionOrderViewRefresher(ConditionOrderView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.invalidate();
	}

}
