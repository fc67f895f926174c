/*
 * Timer task that calls the parent login's onTimeout each time it runs; the byte constructor
 * argument is ignored.
 */
package com.auth.login;

import java.util.TimerTask;

final class RefreshTask3 extends TimerTask {
   final AuthLogin parent;

   RefreshTask3(AuthLogin login, byte marker) {
      this(login);
   }

   private RefreshTask3(AuthLogin login) {
      this.parent = login;
   }

   @Override
   public final void run() {
      this.parent.onTimeout();
   }
}
