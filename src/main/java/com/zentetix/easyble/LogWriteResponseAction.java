/*
 * Adapts the adapter's logWriteResponse to an RxJava Action1 so it can be subscribed to a stream
 * of byte arrays. Each array is passed on with the UUID captured by create, and no other state is
 * kept.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

final class LogWriteResponseAction implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private LogWriteResponseAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogWriteResponseAction(adapter, uuid);
    }
    
    @Override
    public void call(Object bytes) {
        // The cast fails with ClassCastException if the upstream emits anything other than byte[]
        // or null.
        adapter.logWriteResponse(uuid, (byte[]) bytes);
    }
    
    /**
     * A null adapter is accepted here and only fails with NullPointerException on the first
     * emission.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogWriteResponseAction(adapter, uuid);
    }
}
