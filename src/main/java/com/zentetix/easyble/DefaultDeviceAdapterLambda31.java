package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Func1;

final class DefaultDeviceAdapterLambda31 implements Func1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private DefaultDeviceAdapterLambda31(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Func1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new DefaultDeviceAdapterLambda31(adapter, uuid);
    }
    
    @Override
    public Object call(Object bytes) {
        // The cast needs a byte[] or null; any other item throws ClassCastException before the
        // adapter is reached.
        return adapter._lambda$writeCharacteristic$36(uuid, (byte[]) bytes);
    }
    
    public static Func1 lambdaFactory$(DefaultDeviceAdapter adapter, UUID uuid) {
        return new DefaultDeviceAdapterLambda31(adapter, uuid);
    }
}
