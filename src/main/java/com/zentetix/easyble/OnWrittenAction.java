/*
 * Forwards each byte array to the adapter's onWritten with the UUID captured by create. A null
 * array passes the cast and reaches the adapter as null.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

/**
 * Second UUID-bound byte-array callback. It goes to a separate adapter handler from
 * LogWrittenAction, so the two are not interchangeable.
 */
final class OnWrittenAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    /**
     * Final and set once, so every emission is reported against this UUID.
     */
    private final UUID uuid;

    private OnWrittenAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnWrittenAction(adapter, uuid);
    }

    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnWrittenAction(adapter, uuid);
    }

    @Override
    public void call(Object obj) {
        // A non-byte[] value fails the cast.
        this.adapter.onWritten(this.uuid, (byte[]) obj);
    }
}
