/*
 * Timer task that calls disconnect on an AsyncPushConnection once its 120-second inactivity
 * deadline expires.
 */
package com.auth.login;

import java.util.TimerTask;

final class AsyncTimeoutTask extends TimerTask {
   final AsyncPushConnection connection;

   AsyncTimeoutTask(AsyncPushConnection connection) {
      this.connection = connection;
   }

   @Override
   public final void run() {
      this.connection.disconnect();
   }
}
