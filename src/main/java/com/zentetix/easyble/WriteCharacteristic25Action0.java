package com.zentetix.easyble;

import rx.functions.Action0;

/**
 * Action0 that runs with no arguments, such as a completion hook, and tells the adapter about the
 * BleStep captured when it was built.
 */
final class WriteCharacteristic25Action0 implements Action0 {
    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private WriteCharacteristic25Action0(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action0 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new WriteCharacteristic25Action0(adapter, step);
    }

    public static Action0 lambdaFactory$(DefaultDeviceAdapter adapter, BleStep step) {
        return new WriteCharacteristic25Action0(adapter, step);
    }

    @Override
    public void call() {
        // This takes no input, so no cast can fail here.
        this.adapter._lambda$writeCharacteristic$25(this.step);
    }
}
