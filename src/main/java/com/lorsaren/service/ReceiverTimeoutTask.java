package com.lorsaren.service;

import java.util.TimerTask;

final class ReceiverTimeoutTask extends TimerTask {

    ReceiverTimeoutTask(SuspendService$InComingReceiver receiver, PushBundle pushBundle) {
        super();
        this.receiver = receiver;
        pendingTask = pushBundle;
    }

    /**
     * Shows the pending push without the second option, then cancels and clears the shared timer
     * so no later task fires.
     */
    @Override
    public final void run() {
        receiver.service.showPushNotification(pendingTask, false);
        if (receiver.service.timer != null) {
            receiver.service.timer.cancel();
            receiver.service.timer = null;
        }
    }

    final SuspendService$InComingReceiver receiver;
    private final PushBundle pendingTask;
}
