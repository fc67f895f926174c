/*
 * Runs 1000 ms after an OrderSideZeroClickListener submit and sets enabled back to true, allowing
 * the next submit.
 */
package com.lorsaren.trade;

final class OrderSideZeroResetTask implements Runnable {
  final OrderSideZeroClickListener listener;

  OrderSideZeroResetTask(OrderSideZeroClickListener listener) {
    this.listener = listener;
  }

	@Override
	public final void run() {
	    listener.order.enabled = true;
	}
}
