/*
 * Adapts the adapter's onReadError to an RxJava Action1, so a failure is reported with the UUID
 * fixed at construction. It holds no other state and returns nothing.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

final class OnReadErrorAction implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private OnReadErrorAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnReadErrorAction(adapter, uuid);
    }
    
    @Override
    public void call(Object throwable) {
        // Any item that is not a Throwable throws ClassCastException.
        adapter.onReadError(uuid, (Throwable) throwable);
    }
    
    /**
     * Each call builds a fresh instance from the given references.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnReadErrorAction(adapter, uuid);
    }
}
