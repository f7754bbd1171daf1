package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

/**
 * Second UUID-bound byte-array callback. It goes to a separate adapter handler from
 * WriteCharacteristic22Bytes, so the two are not interchangeable.
 */
final class WriteCharacteristic23Bytes implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private WriteCharacteristic23Bytes(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new WriteCharacteristic23Bytes(adapter, uuid);
    }

    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter, UUID uuid) {
        return new WriteCharacteristic23Bytes(adapter, uuid);
    }

    @Override
    public void call(Object obj) {
        // A non-byte[] value fails the cast.
        this.adapter._lambda$writeCharacteristic$23(this.uuid, (byte[]) obj);
    }
}
