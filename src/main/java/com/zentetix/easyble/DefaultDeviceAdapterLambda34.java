package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

final class DefaultDeviceAdapterLambda34 implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private DefaultDeviceAdapterLambda34(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new DefaultDeviceAdapterLambda34(adapter, uuid);
    }
    
    @Override
    public void call(Object throwable) {
        // Only a Throwable is expected here; any other object throws ClassCastException.
        adapter._lambda$writeCharacteristic$39(uuid, (Throwable) throwable);
    }
    
    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter, UUID uuid) {
        return new DefaultDeviceAdapterLambda34(adapter, uuid);
    }
}
