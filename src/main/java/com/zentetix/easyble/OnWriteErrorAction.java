/*
 * Forwards each Throwable given to this Action1 to the adapter's onWriteError, cast from Object
 * and paired with the UUID given to create. A non-Throwable item throws ClassCastException before
 * the adapter is reached.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

/**
 * Error callback bound to one UUID. It gives the adapter the Throwable together with the
 * characteristic it relates to.
 */
final class OnWriteErrorAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private OnWriteErrorAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnWriteErrorAction(adapter, uuid);
    }

    /**
     * The only factory, since the constructor is private. Both references are stored as given.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnWriteErrorAction(adapter, uuid);
    }

    @Override
    public void call(Object obj) {
        // The UUID is fixed per instance. Build one callback for each characteristic subscription.
        this.adapter.onWriteError(this.uuid, (Throwable) obj);
    }
}
