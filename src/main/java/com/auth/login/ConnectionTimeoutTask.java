/*
 * Timer task that runs when a PushConnection's 120-second inactivity deadline expires, calling
 * postUpdate and then disconnect on it.
 */
package com.auth.login;

import java.util.TimerTask;

final class ConnectionTimeoutTask extends TimerTask {
   final PushConnection connection;

   ConnectionTimeoutTask(PushConnection connection) {
      this.connection = connection;
   }

   @Override
   public final void run() {
      this.connection.postUpdate();
      this.connection.disconnect();
   }
}
