package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

/**
 * Error callback bound to one UUID. It gives the adapter the failure together with the
 * characteristic UUID.
 */
final class WriteCharacteristic29Error implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private WriteCharacteristic29Error(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new WriteCharacteristic29Error(adapter, uuid);
    }

    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter, UUID uuid) {
        return new WriteCharacteristic29Error(adapter, uuid);
    }

    @Override
    public void call(Object obj) {
        // The cast assumes the onError contract, which always delivers a Throwable.
        this.adapter._lambda$writeCharacteristic$29(this.uuid, (Throwable) obj);
    }
}
