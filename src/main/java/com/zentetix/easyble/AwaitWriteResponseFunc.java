/*
 * Binds a DefaultDeviceAdapter and one UUID into an Rx Func1 that passes each emitted byte array
 * to awaitWriteResponse and emits what it returns. Unlike the timed variant, no timeout is
 * captured, so any waiting is left to the adapter.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Func1;

final class AwaitWriteResponseFunc implements Func1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private AwaitWriteResponseFunc(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Func1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new AwaitWriteResponseFunc(adapter, uuid);
    }
    
    @Override
    public Object call(Object bytes) {
        // The cast needs a byte[] or null; any other item throws ClassCastException before the
        // adapter is reached.
        return adapter.awaitWriteResponse(uuid, (byte[]) bytes);
    }
    
    public static Func1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new AwaitWriteResponseFunc(adapter, uuid);
    }
}
