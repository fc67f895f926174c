/*
 * Timer task that PushClient schedules every 20 seconds; each run sends one heartbeat packet
 * through PushClient.sendHeartbeat.
 */
package com.auth.login;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
   final PushClient manager;

   private HeartbeatTask(PushClient client) {
      this.manager = client;
   }

   HeartbeatTask(PushClient client, byte unused) {
      this(client);
   }

   @Override
   public final void run() {
      PushClient.sendHeartbeat(this.manager);
   }
}
