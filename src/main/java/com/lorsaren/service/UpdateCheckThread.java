/*
 * Endless loop that calls UpdateService.checkForUpdate every ten seconds; it has no exit
 * condition, and an interrupt during the sleep is only printed, so the loop keeps running.
 */
package com.lorsaren.service;

final class UpdateCheckThread extends Thread {

    UpdateCheckThread(UpdateService updateService) {
        super();
        this.service = updateService;
    }

    @Override
    public final void run() {
        super.run();
        while (true) {
            try {
                Thread.sleep(10000L);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            UpdateService.checkForUpdate(service);
        }
    }

    final UpdateService service;
}
