/*
 * Timer task that calls refreshView on its QuoteTable each time the timer fires.
 */
package com.auth.login;

import java.util.TimerTask;

final class RefreshTask2 extends TimerTask {
   final QuoteTable owner;

   RefreshTask2(QuoteTable owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.refreshView();
   }
}
