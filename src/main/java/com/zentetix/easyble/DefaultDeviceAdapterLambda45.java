package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

final class DefaultDeviceAdapterLambda45 implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private DefaultDeviceAdapterLambda45(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new DefaultDeviceAdapterLambda45(adapter, uuid);
    }
    
    @Override
    public void call(Object throwable) {
        // Any item that is not a Throwable throws ClassCastException.
        adapter._lambda$readCharacteristic$50(uuid, (Throwable) throwable);
    }
    
    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter, UUID uuid) {
        return new DefaultDeviceAdapterLambda45(adapter, uuid);
    }
}
