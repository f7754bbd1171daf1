/*
 * Runs as the doOnSubscribe in writeCharacteristic(BleStep, UUID). It fires once, when the chain
 * is subscribed, after the response listener is already active and before the write is sent. It
 * logs only the step, since no bytes exist yet.
 */
package com.zentetix.easyble;

import rx.functions.Action0;

/**
 * Action0 that runs with no arguments, such as a completion hook, and tells the adapter about the
 * BleStep captured when it was built.
 */
final class LogStepWriteStartAction implements Action0 {
    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private LogStepWriteStartAction(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action0 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new LogStepWriteStartAction(adapter, step);
    }

    public static Action0 create(DefaultDeviceAdapter adapter, BleStep step) {
        return new LogStepWriteStartAction(adapter, step);
    }

    @Override
    public void call() {
        // This takes no input, so no cast can fail here.
        this.adapter.logStepWriteStart(this.step);
    }
}
