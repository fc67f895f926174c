package com.lorsaren.service;

import java.util.Timer;
import java.util.TimerTask;

final class ReceiverTimeoutTask extends TimerTask {

    ReceiverTimeoutTask(SuspendService$InComingReceiver receiver, PushBundle pushBundle, Timer timer) {
        super();
        this.receiver = receiver;
        pendingTask = pushBundle;
        this.timer = timer;
    }

    /**
     * Shows the pending push without the second option, then cancels its own timer, and clears
     * the shared one only when that is still its own, so a later push's timer still fires.
     */
    @Override
    public final void run() {
        receiver.service.showPushNotification(pendingTask, false);
        timer.cancel();
        if (receiver.service.timer == timer) {
            receiver.service.timer = null;
        }
    }

    final SuspendService$InComingReceiver receiver;
    private final PushBundle pendingTask;
    private final Timer timer;
}
