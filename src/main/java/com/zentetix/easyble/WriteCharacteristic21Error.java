package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Error callback that gives the adapter the failed write's Throwable together with the BleStep
 * captured when the callback was built.
 */
final class WriteCharacteristic21Error implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private WriteCharacteristic21Error(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new WriteCharacteristic21Error(adapter, step);
    }

    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter, BleStep step) {
        return new WriteCharacteristic21Error(adapter, step);
    }

    @Override
    public void call(Object obj) {
        // The step is fixed per instance, so each step's subscription needs its own callback.
        this.adapter._lambda$writeCharacteristic$21(this.step, (Throwable) obj);
    }
}
