/*
 * Sends each byte array from a read stream to the adapter's onRead, paired with the UUID given to
 * create. Both fields are final, so an instance always reports to the same adapter and UUID.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

final class OnReadAction implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private OnReadAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnReadAction(adapter, uuid);
    }
    
    @Override
    public void call(Object bytes) {
        // A null array passes the cast and reaches the adapter unchanged.
        adapter.onRead(uuid, (byte[]) bytes);
    }
    
    /**
     * The only factory, since the constructor is private.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnReadAction(adapter, uuid);
    }
}
