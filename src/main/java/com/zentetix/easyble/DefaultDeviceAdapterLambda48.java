package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Func1;

final class DefaultDeviceAdapterLambda48 implements Func1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private DefaultDeviceAdapterLambda48(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Func1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new DefaultDeviceAdapterLambda48(adapter, uuid);
    }
    
    @Override
    public Object call(Object bytes) {
        // Non-byte[] input throws ClassCastException before the adapter runs.
        return adapter._lambda$null$10(uuid, (byte[]) bytes);
    }
    
    public static Func1 lambdaFactory$(DefaultDeviceAdapter adapter, UUID uuid) {
        return new DefaultDeviceAdapterLambda48(adapter, uuid);
    }
}
