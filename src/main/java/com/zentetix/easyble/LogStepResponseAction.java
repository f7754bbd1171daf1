/*
 * Runs as the doOnNext after the response wait in writeCharacteristic(BleStep, UUID), so it only
 * ever sees the answer bytes, never the written ones. It logs them under the response UUID given
 * to create, not the step's UUID, and runs before OnStepResponseAction reports them.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

/**
 * Byte-array callback bound to one UUID. It goes to its own adapter handler, separate from the
 * other UUID-bound byte callbacks.
 */
final class LogStepResponseAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private LogStepResponseAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogStepResponseAction(adapter, uuid);
    }

    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogStepResponseAction(adapter, uuid);
    }

    @Override
    public void call(Object obj) {
        // A non-byte[] value throws ClassCastException before the adapter is reached.
        this.adapter.logStepResponse(this.uuid, (byte[]) obj);
    }
}
