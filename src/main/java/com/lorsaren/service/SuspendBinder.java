/*
 * Binder whose service field exposes the SuspendService passed at construction.
 */
package com.lorsaren.service;

import android.os.Binder;

public final class SuspendBinder extends Binder {

    public SuspendBinder(SuspendService suspendService) {
        super();
        service = suspendService;
    }

    final SuspendService service;
}
