/*
 * Wraps the adapter's logWriteStart as an RxJava Action0 that needs no input, with the UUID bound
 * at construction. Each call goes straight to the adapter and returns nothing.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action0;

final class LogWriteStartAction implements Action0 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private LogWriteStartAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action0 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogWriteStartAction(adapter, uuid);
    }
    
    @Override
    public void call() {
        // Takes no arguments, so this UUID is the only thing that tells the adapter which
        // characteristic this is about.
        adapter.logWriteStart(uuid);
    }
    
    /**
     * Stores both references as given, so one instance can be reused across subscriptions for the
     * same UUID.
     */
    public static Action0 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogWriteStartAction(adapter, uuid);
    }
}
