/*
 * Routes each byte array from an Observable to the adapter's logWritten, paired with a UUID fixed
 * when create builds the instance. No per-call state is kept, so one instance can handle repeated
 * emissions.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

/**
 * Byte-array callback bound to one characteristic UUID. Each emission is passed to the adapter
 * with that UUID attached.
 */
final class LogWrittenAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    /**
     * Final and set only by the private constructor, which is reached through create.
     */
    private final UUID uuid;

    private LogWrittenAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogWrittenAction(adapter, uuid);
    }

    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogWrittenAction(adapter, uuid);
    }

    @Override
    public void call(Object obj) {
        // The UUID is captured at creation. Reusing this instance for another characteristic would
        // report the wrong UUID.
        this.adapter.logWritten(this.uuid, (byte[]) obj);
    }
}
