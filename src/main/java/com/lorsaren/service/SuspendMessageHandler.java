/*
 * Handler made with the no-argument constructor, so it binds to the creating thread's Looper;
 * message 553 calls service.startPushManager and every other code is ignored.
 */
package com.lorsaren.service;

import android.os.Handler;
import android.os.Message;

final class SuspendMessageHandler extends Handler {

    SuspendMessageHandler(SuspendService suspendService1) {
        super();
        this.service = suspendService1;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 553:
                this.service.startPushManager();
                return;
        }
    }

    final SuspendService service;
}
