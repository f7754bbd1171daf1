package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

/**
 * Byte-array callback bound to one UUID. It goes to its own adapter handler, separate from the
 * other UUID-bound variants.
 */
final class WriteCharacteristic32Bytes implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private WriteCharacteristic32Bytes(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new WriteCharacteristic32Bytes(adapter, uuid);
    }

    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter, UUID uuid) {
        return new WriteCharacteristic32Bytes(adapter, uuid);
    }

    @Override
    public void call(Object obj) {
        // A non-byte[] value fails the cast.
        this.adapter._lambda$writeCharacteristic$32(this.uuid, (byte[]) obj);
    }
}
