/*
 * Adapts the adapter's logTimedStepResponse to an RxJava Action1 that receives byte arrays. Each
 * array is passed on together with the UUID fixed at construction. Instances come only from
 * create, since the constructor is private.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

/**
 * Byte-array callback bound to one UUID. It goes to its own adapter handler, separate from the
 * other UUID-bound variants.
 */
final class LogTimedStepResponseAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    /**
     * Set once by create and never reassigned, so every array this instance receives is reported
     * under this same UUID.
     */
    private final UUID uuid;

    private LogTimedStepResponseAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogTimedStepResponseAction(adapter, uuid);
    }

    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogTimedStepResponseAction(adapter, uuid);
    }

    @Override
    public void call(Object obj) {
        // A non-byte[] value fails the cast.
        this.adapter.logTimedStepResponse(this.uuid, (byte[]) obj);
    }
}
