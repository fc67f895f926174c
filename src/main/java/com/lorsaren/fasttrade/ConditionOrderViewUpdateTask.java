/*
 * Timer task that advances one scroll step, clears the moved flag and redraws only when the view
 * reports movement. Idle ticks do nothing.
 */
package com.lorsaren.fasttrade;

import java.util.TimerTask;

final class ConditionOrderViewUpdateTask extends TimerTask {
	
	final ConditionOrderView view;
	ConditionOrderViewUpdateTask(ConditionOrderView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if(view.moved) {
			ConditionOrderView.scrollStep(view);
			ConditionOrderView.clearMoved(view);
			view.redraw();
		}
	}

}
