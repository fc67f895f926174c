/*
 * Timer task that, on each run, resets the manager's trend only when the owner's viewFlags equal
 * exactly 33792.
 */
package com.auth.login;

import java.util.TimerTask;

final class ConnectTimerTask extends TimerTask {
   final TrendManager manager;

   ConnectTimerTask(TrendManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      if(this.manager.owner.viewFlags == 33792) {
         this.manager.resetTrend();
      }

   }
}
