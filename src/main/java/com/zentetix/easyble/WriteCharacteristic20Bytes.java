package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Second byte-array callback bound to one BleStep. It passes the step and payload to a separate
 * adapter handler from WriteCharacteristic19Bytes.
 */
final class WriteCharacteristic20Bytes implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private WriteCharacteristic20Bytes(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new WriteCharacteristic20Bytes(adapter, step);
    }

    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter, BleStep step) {
        return new WriteCharacteristic20Bytes(adapter, step);
    }

    @Override
    public void call(Object obj) {
        // A non-byte[] value throws ClassCastException before the adapter runs.
        this.adapter._lambda$writeCharacteristic$20(this.step, (byte[]) obj);
    }
}
