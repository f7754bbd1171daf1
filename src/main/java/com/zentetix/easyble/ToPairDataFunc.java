/*
 * Maps each byte array to the result of the adapter's toPairData, called with the UUID bound by
 * create, so it can be used in an RxJava map step.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Func1;

final class ToPairDataFunc implements Func1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private ToPairDataFunc(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Func1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new ToPairDataFunc(adapter, uuid);
    }
    
    @Override
    public Object call(Object bytes) {
        // Non-byte[] input throws ClassCastException before the adapter runs.
        return adapter.toPairData(uuid, (byte[]) bytes);
    }
    
    /**
     * Each call builds a new instance; both references are stored as given.
     */
    public static Func1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new ToPairDataFunc(adapter, uuid);
    }
}
