package com.lorsaren.trade;

import android.view.View;

/**
 * Reveals one step button of the order screen and its layout once the posted delay has passed
 * (JTradeOrder.showWithDelay).
 */
final class ShowViewRunnable implements Runnable {
  final JTradeOrder order;
  private final View button;
  private final View container;

  ShowViewRunnable(JTradeOrder order, View button, View container) {
    this.order = order;
    this.button = button;
    this.container = container;
  }

	@Override
	public final void run() {
	    // Either view may be null, and each is shown on its own. This only shows views and never
	    // hides them.
	    if (container != null) {
	        container.setVisibility(View.VISIBLE);
	    }
	    if (button != null) {
	        button.setVisibility(View.VISIBLE);
	    }
	}
}
