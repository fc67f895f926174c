/*
 * Delayed task posted by OrderSideOneClickListener that re-enables order submission; it restores
 * only the enabled flag.
 */
package com.lorsaren.trade;

final class OrderSideOneResetTask implements Runnable {
  final OrderSideOneClickListener listener;

  OrderSideOneResetTask(OrderSideOneClickListener listener) {
    this.listener = listener;
  }

	@Override
	public final void run() {
	    listener.order.enabled = true;
	}
}
