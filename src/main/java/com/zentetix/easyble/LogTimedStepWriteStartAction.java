/*
 * Wraps the adapter's logTimedStepWriteStart as an argument-free RxJava Action0, so it can be
 * attached wherever RxJava runs a no-input callback. The BleStep to report is bound by create,
 * since the constructor is private.
 */
package com.zentetix.easyble;

import rx.functions.Action0;

/**
 * Action0 that runs with no input, such as a completion hook, and reports the captured BleStep to
 * the adapter.
 */
final class LogTimedStepWriteStartAction implements Action0 {
    private final DefaultDeviceAdapter adapter;
    /**
     * Fixed for the life of the instance, so a separate instance is needed for each step.
     */
    private final BleStep step;

    private LogTimedStepWriteStartAction(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action0 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new LogTimedStepWriteStartAction(adapter, step);
    }

    public static Action0 create(DefaultDeviceAdapter adapter, BleStep step) {
        return new LogTimedStepWriteStartAction(adapter, step);
    }

    @Override
    public void call() {
        // There is no emitted value here, so only the captured step reaches the adapter.
        this.adapter.logTimedStepWriteStart(this.step);
    }
}
