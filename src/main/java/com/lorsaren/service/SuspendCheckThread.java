/*
 * Watchdog loop for SuspendService: every ten seconds while running is true, it calls
 * ensurePushManager when the push manager is null or inactive, unless restarting is set with push
 * disabled, then posts 553 to handler2 if showGridLines is on.
 */
package com.lorsaren.service;

import com.lorsaren.codequery.DisplayConfig;

final class SuspendCheckThread extends Thread {

    SuspendCheckThread(SuspendService suspendService) {
        super();
        this.service = suspendService;
    }

    @Override
    public final void run() {
        super.run();
        // running is read before each sleep, so one last check still runs after it turns false.
        while (service.running) {
            try {
                Thread.sleep(10000L);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if ((!service.restarting || service.isPushEnabled()) &&
                    (service.pushManager == null || !service.pushManager.isActive())) {
                service.ensurePushManager();
                if (DisplayConfig.instance.showGridLines)
                    service.handler2.sendEmptyMessage(553);
            }
        }
    }

    final SuspendService service;
}
