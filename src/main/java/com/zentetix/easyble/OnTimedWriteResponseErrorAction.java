/*
 * Adapts the adapter's onTimedWriteResponseError to an RxJava Action1, so errors are reported with
 * the UUID captured at construction. The Throwable is passed on without wrapping.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

final class OnTimedWriteResponseErrorAction implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private OnTimedWriteResponseErrorAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnTimedWriteResponseErrorAction(adapter, uuid);
    }
    
    @Override
    public void call(Object throwable) {
        // A non-Throwable item would throw ClassCastException here.
        adapter.onTimedWriteResponseError(uuid, (Throwable) throwable);
    }
    
    /**
     * Builds a fresh instance; nothing checks the arguments for null.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnTimedWriteResponseErrorAction(adapter, uuid);
    }
}
