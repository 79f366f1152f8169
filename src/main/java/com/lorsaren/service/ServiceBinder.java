/*
 * Binder that keeps a reference to the SuspendService it was built with.
 */
package com.lorsaren.service;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final SuspendService service;

    public ServiceBinder(SuspendService service) {
        this.service = service;
    }
}
