package com.zentetix.easyble;

import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;

final class DefaultDeviceAdapterLambda49 implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private DefaultDeviceAdapterLambda49(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new DefaultDeviceAdapterLambda49(adapter, uuid);
    }
    
    @Override
    public void call(Object observable) {
        // The Observable is handed on without being subscribed to, and its element type is not
        // checked.
        adapter._lambda$null$0(uuid, (Observable) observable);
    }
    
    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter, UUID uuid) {
        return new DefaultDeviceAdapterLambda49(adapter, uuid);
    }
}
